/*
 * REST controller for client groups under /api/v1/groups. It lists, reads, creates, patches and
 * deletes groups, assigns policies and fingerprint lists, lists a group's computers, locations and
 * policies, and reads or writes group settings. Endpoints check the current administrator, resolve
 * a domain id and validate ids before calling the client, group, policy or cloud manager.
 * Patch-style writes fetch the stored schema object, or create an empty one, copy the non-null
 * payload fields onto it with range checks, and save it. Reads fill absent stored values with
 * schema defaults before mapping them to API models. Fields hold only injected managers, the
 * logger, the bundle and constant sets.
 */
package com.lanretro.sepm.server.api.groups;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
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
import com.lanretro.sepm.server.api.computers.model.Computer;
import com.lanretro.sepm.server.api.computers.model.ComputerReduced;
import com.lanretro.sepm.server.api.domains.model.DomainSummary;
import com.lanretro.sepm.server.api.groups.model.ClientLog;
import com.lanretro.sepm.server.api.groups.model.CloudServerCertificate;
import com.lanretro.sepm.server.api.groups.model.CommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.ContentThreshold;
import com.lanretro.sepm.server.api.groups.model.EndpointNotification;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.GeneralSettings;
import com.lanretro.sepm.server.api.groups.model.Group;
import com.lanretro.sepm.server.api.groups.model.GroupPayload;
import com.lanretro.sepm.server.api.groups.model.GroupPolicySummary;
import com.lanretro.sepm.server.api.groups.model.GroupSettingsConfiguration;
import com.lanretro.sepm.server.api.groups.model.GroupSummary;
import com.lanretro.sepm.server.api.groups.model.Immediate;
import com.lanretro.sepm.server.api.groups.model.LiveUpdateContentSettings;
import com.lanretro.sepm.server.api.groups.model.LocationSummary;
import com.lanretro.sepm.server.api.groups.model.LowBandwidthConfiguration;
import com.lanretro.sepm.server.api.groups.model.PasswordProtection;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudConfiguration;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudServer;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudServerGroup;
import com.lanretro.sepm.server.api.groups.model.Proxy;
import com.lanretro.sepm.server.api.groups.model.Restart;
import com.lanretro.sepm.server.api.groups.model.Schedule;
import com.lanretro.sepm.server.api.groups.model.SecuritySettings;
import com.lanretro.sepm.server.api.groups.model.SepmLocationDetails;
import com.lanretro.sepm.server.api.groups.model.ServerListSummary;
import com.lanretro.sepm.server.api.groups.model.TamperProtection;
import com.lanretro.sepm.server.api.groups.model.Telemetry;
import com.lanretro.sepm.server.api.groups.model.UserPauseTillSchedule;
import com.lanretro.sepm.server.api.policies.PolicyHelper;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.util.DataHandler;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.client.ClientGroupTreeNode;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.client.ComputerTO;
import com.lanretro.sepm.server.module.client.GroupPolicyTO;
import com.lanretro.sepm.server.module.client.OSEnum;
import com.lanretro.sepm.server.module.client.SEPLocationTO;
import com.lanretro.sepm.server.module.client.SEPLocationsTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppUpload;
import com.lanretro.sepm.server.module.common.data.configobject.schema.BehaviorLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ContentMinimumAge;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Log;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LogUpload;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSelection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpProxy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpsProxy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacProxySettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PacketLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrestartingProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServerGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RebootOptions;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SecurityLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerCertificate;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SystemLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionSettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TrafficLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TransportServerCertificate;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.util.HashUtility;
import com.lanretro.sepm.server.module.common.util.PageableValidationUtil;
import com.lanretro.sepm.server.module.group.GroupManager;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTO;
import com.lanretro.sepm.server.module.policy.PolicyTypeEnum;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
//Request Mapping for the class
@RequestMapping("/api/v1/groups")
@Api(value = "Symantec Endpoint Protection Manager group-related operations.", tags = "production")
public class GroupsController {
	public static final String CONTROLLER_PREFIX = "/api/v1/groups";
	/**
	 * Multiplier applied to the payload's log size values before they are stored in the log
	 * settings. A system log size of 10 is stored as 10 * 1024 = 10240. It is not applied to
	 * maxUpload or to any day or damper value.
	 */
	public static final int TO_BYTES = 1024;
	//Logger for the class
	private static Logger logger = LoggerFactory
	        .getLogger(com.lanretro.sepm.server.api.groups.GroupsController.class
	                .getName());
	/**
	 * Sort columns accepted by getGroups. The request value is upper-cased before the lookup, so
	 * "name" and "Name" both pass and anything else is rejected.
	 */
	private static final Set<String> supportedSortColumn = new HashSet<>(
	        Arrays.asList("NAME"));
	/**
	 * Presentation modes accepted by getGroups, matched after upper-casing. "tree" therefore
	 * selects the tree branch just as "TREE" does.
	 */
	private static final Set<String> supportedModes = new HashSet<>(
	        Arrays.asList("LIST", "TREE"));
	private static final String RESOURCE_PREFIX = "/sepm/api/v1/groups";
	/**
	 * Policy types listed by the location policies endpoint. The same set is the allow-list for
	 * the policy id lookups by type. It is built once from PolicyTypeEnum and wrapped
	 * unmodifiable, so the shared static set cannot be changed by a request.
	 */
	private static final Set<String> policyTypeSet = Collections
	        .unmodifiableSet(new HashSet<>(Arrays
	                .asList(PolicyTypeEnum.POLICY_TYPE_SET)));

	/**
	 * Policy types listed by the location quarantine endpoint, built and wrapped the same way as
	 * policyTypeSet.
	 */
	private static final Set<String> quarantinePolicyTypeSet = Collections
	        .unmodifiableSet(new HashSet<>(Arrays
	                .asList(PolicyTypeEnum.QUARANTINE_POLICY_TYPE_SET)));

	/**
	 * Sort columns accepted by getComputersByGroupId, checked after upper-casing. The request
	 * value itself, not the upper-cased copy, is then passed into the page request.
	 */
	private static final Set<String> sortByColNames = new HashSet<>(Arrays
	        .asList("COMPUTER_NAME", "COMPUTER_ID", "COMPUTER_DOMAIN_NAME",
	                "DOMAIN_ID"));
	// This one shared bundle supplies the error messages for every endpoint in this controller.
	// A single resource bundle shared by all requests resolves the error message keys used below.
	// Exception texts returned to callers come from message keys in this bundle. Exception details
	// are written only to the log.
	/**
	 * The resource bundle is looked up once when the class loads and is shared by all instances.
	 * The bundle is fetched once when the class loads and is shared by all requests for the error
	 * messages thrown below.
	 */
	private static ResourceBundleService rb = ServerUtil.getResourceBundle();
	/**
	 * Supplies the pages of computers for getComputersByGroupId, through both the reduced query
	 * and the full query.
	 */
	@Autowired
	private ClientManager clientManager;
	/**
	 * Handles group reads, tree and full-path lookups, creation, update, deletion, location
	 * lookups and location reads.
	 */
	@Autowired
	private GroupManager groupManager;
	//Policy manager service for calling specific policy management services.
	// Spring injects this field, and every read, save and audit write in this class goes through
	// it.
	@Autowired
	private PolicyManager policyManager;
	/**
	 * Used only by the external communication PUT path. It checks that the domain is cloud
	 * enrolled before low bandwidth values are accepted.
	 */
	@Autowired
	private CloudManager cloudManager;

	/**
	 * Validates the paging, sort and mode arguments first. For a system administrator it then
	 * returns one of three shapes. With fullPathName, a page holds at most that one group. In LIST
	 * mode it is a page of flat groups of the domain. In TREE mode it is a page of root nodes with
	 * their children nested. pageIndex is one-based on the wire, so pageIndex=1 with pageSize=25
	 * asks for rows 0 to 24.
	 */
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
		// Paging arguments are checked before the administrator is looked at. Bad paging therefore
		// fails with a validation error even for a caller who would later be refused.
		PageableValidationUtil pageableValidation = new PageableValidationUtil(
		        pageSize, pageIndex, sortOrder);
		ValidationUtil
		        .validateObjectAndReturnMessageFromResourceBundle(pageableValidation);

		// Only NAME is accepted. Because of the upper-casing, "name" passes while "created" is
		// rejected with the invalidSortColumn message.
		if (!supportedSortColumn.contains(sortColumn.toUpperCase())) {
			String errorMessage = rb
			        .getMessage("error.webservice.client.invalidSortColumn");
			throw new InvalidArgumentException(errorMessage);
		}

		// Same upper-cased membership test for the presentation mode. After this check only LIST
		// or TREE can reach the branches below.
		if (!supportedModes.contains(mode.toUpperCase())) {
			String errorMessage = rb
			        .getMessage("error.webservice.client.invalidMode");
			throw new InvalidArgumentException(errorMessage);
		}

		// The administrator comes from the request's security context. Its domain becomes the
		// default when the domain parameter is omitted, and its type decides access below.
		AdministratorTO adminTxObj = AdminRightsContextHolder
		        .getCurrentAdmin();
		// Check for empty string, it is valid case, because in case of groups,
		// domainId is not a mandatory field
		if (StringUtils.isEmpty(domainId)) {
			domainId = adminTxObj.getDomainId();
		}
		// Validation runs after the fallback. An omitted parameter is therefore checked as the
		// administrator's own domain id, not as an empty string.
		ArgumentValidator.validateArgument(domainId, "domain");
		// admin type 1 is the system administrator
		if (adminTxObj.getAdminType() == ApplicationConstants.SYSTEM_ADMIN) {
			// Ascending is the default. Only a case-insensitive "DESC" switches the direction, so
			// "desc" sorts descending and any other accepted value sorts ascending.
			Sort.Direction sortDirection = Sort.Direction.ASC;

			if (sortOrder.toUpperCase().equals("DESC")) {
				sortDirection = Sort.Direction.DESC;
			}

			// Converts the one-based index to PageRequest's zero-based page: pageIndex 3 becomes
			// page 2. The sort column is passed as the caller wrote it, for example "name".
			Pageable pageOptions = new PageRequest(pageIndex - 1, pageSize,
			        sortDirection, new String[] { sortColumn });
			// A non-blank full path takes priority over mode. The mode was still validated above,
			// but it has no effect on this branch.
			if (StringUtils.isNotBlank(fullPath)) {
				logger.debug(
				        "GroupsController> getGroups>> fullPath: {}",
				        fullPath);
				// if path parameter is present, get by path
				ClientGroupTO queriedGroup = groupManager
				        .getGroupByFullPath(domainId, fullPath);
				// The page total is the list size, 0 or 1, because populateModel leaves out a null
				// group. A path that matches nothing gives an empty page, not an error.
				List<Group> returnedGroups = new ArrayList<>();
				returnedGroups.addAll(populateModel(queriedGroup));
				return new PageImpl<Group>(returnedGroups,
				        pageOptions, returnedGroups.size());
			} else if (mode.toUpperCase().equalsIgnoreCase("LIST")) {
				// The total comes from the manager's page. Clients therefore see the domain-wide
				// group count, not only the size of this page.
				List<Group> returnedGroups = new ArrayList<>();
				Page<ClientGroupTO> queriedGroups = groupManager
				        .getGroupsByDomain(domainId, pageOptions);
				returnedGroups.addAll(populateModel(queriedGroups));
				return new PageImpl<Group>(returnedGroups,
				        pageOptions, queriedGroups.getTotalElements());
			} else if (mode.toUpperCase().equalsIgnoreCase("TREE")) {
				// Each element of the returned page is a root node. populateGroupRecursively walks
				// its whole subtree, so one page entry can carry many nested groups.
				Page<ClientGroupTreeNode> groupTrees = groupManager
				        .getGroupTree(domainId, pageOptions);
				List<Group> allGroups = new ArrayList<>();
				for (ClientGroupTreeNode groupTree : groupTrees) {
					Group group = populateGroupRecursively(groupTree);
					allGroups.add(group);
				}
				return new PageImpl<Group>(allGroups,
				        pageOptions, groupTrees.getTotalElements());
			}
		}
		// Reached by any administrator whose type is not the system administrator type. The mode
		// check above keeps every other path from falling through to this point.
		throw new InsufficientAuthenticationException(
		        "The user is not authorized to access this resource");
	}

	/**
	 * Assigns a fingerprint list to a group for system lockdown; only a system administrator may
	 * call it. The {fingerprint_id:.*} pattern keeps the whole last path segment, including any
	 * dots, which Spring's suffix matching would otherwise strip as a file extension. The
	 * manager's boolean result becomes a 409 when it reports a conflict.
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
		AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
		// The rights check runs before argument validation. An unauthorized caller therefore gets
		// the not-authorized error even when the ids are malformed.
		if (!adminTxObj.isSysAdmin()) {
			throw new InsufficientAuthenticationException(
			        rb.getMessage("error.webservice.notAuthorized"));
		}

		ArgumentValidator.validateArgument(groupId, "group_id");
		ArgumentValidator.validateArgument(fingerprintListId, "fingerprint_id");
		logger.debug(
		        "GroupsController> assignFingerprintToGroup>> Assigning finger print to groupId: {}",
		        groupId);
		// True means the requested assignment conflicts with the current settings. False means the
		// manager accepted the assignment and the request ends with 200.
		boolean conflict = policyManager.assignFingerPrintListToGroup(groupId,
		        fingerprintListId);
		if (conflict) {
			// The message comes from the shared bundle. The exception type decides the 409 status
			// documented above.
			throw new ConflictException(rb.getMessage("error.server.conflict"));
		}
	}

	/**
	 * Assigns an existing policy, named by the id in the JSON body, to one location of a group.
	 * validatePolicyType is called with true, so only location-specific types pass. A group-level
	 * type is rejected with error.policy.invalidLocationPolicyType. The method returns the type
	 * name that is handed to the manager instead of the raw path value.
	 */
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
		// Called for its authentication check. The domain id it returns is not used by this
		// endpoint.
		ArgumentValidator
		        .checkAuthenticationAndGetDomainId(null);
		ArgumentValidator.validateArgument(groupId, "group_id");
		// validateLocation rather than validateArgument, so the documented "default" alias can
		// pass for the location id.
		ArgumentValidator.validateLocation(locationId, "location_id");
		String id = policyTxObj.getId();

		// The policy type is validated before the body id. A request with both a bad type and a
		// missing id reports the type error.
		String schemPolicyType = ArgumentValidator.validatePolicyType(
		        policyType, true, "policy_type",
		        "error.policy.invalidLocationPolicyType");
		ArgumentValidator.validateArgument(id, "id");
		// The manager receives the converted type name from validatePolicyType, not the path text.
		policyManager.assignLocationSpecificPolicy(groupId, locationId,
		        schemPolicyType, id);

	}

	/**
	 * Group-level counterpart of assignPolicyToLocation. validatePolicyType is called with false,
	 * so only location-independent types pass, and the converted type name is what reaches the
	 * manager. Unlike the location variant, the body id is validated before the policy type.
	 */
	@RequestMapping(value = "{group_id}/policies/{policy_type}", method = RequestMethod.PUT)
	@ResponseStatus(value = HttpStatus.OK)
	@ApiOperation(value = "Assign a location independent Policy to a group. ")
	@Auditable
	public void assignPolicyToGroup(
	        @ApiParam(required = true, value = "The ID of the group to which the policy is being assigned.") @PathVariable("group_id") String groupId,
	        @ApiParam(required = true, value = "The type of the Policy to assign.") @PathVariable(value = "policy_type") String policyType,
	        @ApiParam(required = true, value = "JSON object containing ID of the policy to be assigned. e.g. {\"id\":\"some GUID\"}") @RequestBody MetadataAttributes policyTxObj)
	        throws RootException, InvalidArgumentServiceException {
		// Used only for its authentication side; the returned domain id is discarded.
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

	/**
	 * Returns, as the raw response body, the id of the location-independent policy of the given
	 * type assigned to the group. The domain is taken from the current administrator; no domain
	 * parameter is read.
	 */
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
		// Runs for its validation only. An unsupported or location-specific type fails here with
		// error.policy.invalidGroupPolicyType.
		ArgumentValidator.validatePolicyType(
		        policyType, false, "policy_type",
		        "error.policy.invalidGroupPolicyType");
		String domainId = AdminRightsContextHolder.getCurrentAdmin()
		        .getDomainId();
		return policyManager.getPolicyIdAssignedToGroup(domainId, groupId,
		        policyType);
	}

	/**
	 * Location-level read. It passes false for locationIdNullable, so the location id is validated
	 * unless it is "default". The result carries the low bandwidth and private cloud views built
	 * by populateSettings.
	 */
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
		// The three-argument private overload with a boolean is called here, not the overload that
		// takes the domain id first.
		return getExternalCommunicationSettings(groupId, locationId, false);
	}

	/**
	 * Group-level read. It passes a null location with true, so no location validation runs and
	 * the manager receives null as the location.
	 */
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
		return getExternalCommunicationSettings(groupId, null, true);
	}

	/**
	 * Reads every settings section for the location. true is passed for locationIdNullable, so the
	 * path's location id is not validated here. The caller's remote address ends up in the GET
	 * audit row written by populateGroupSettings.
	 */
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
		return getGroupSettings(groupId, locationId, true,
		        request.getRemoteAddr());
	}

	/**
	 * Partial update of location external communication. Only a private cloud section is applied;
	 * a low bandwidth section makes the request fail (see patchExternalCommunicationSettings). The
	 * audit row records request.getRemoteHost(), and the read endpoint above records
	 * getRemoteAddr().
	 */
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
		// false for locationIdNullable, so a non-"default" location id is validated before
		// anything is read.
		patchExternalCommunicationSettings(groupId, locationId, false,
		        settings, "{groupId}/locations/{locationId}/external-communication",
				        RequestMethod.PATCH.toString(), request.getRemoteHost());
	}

	/*
	 * REST endpoints for creating, reading, updating and deleting groups and their
	 * location and external communication settings.
	 */
	/*
   * Patch external communication settings to a given group.
   *
   * @param groupId The ID of the group
   * @param settings Contains the settings_id for external communication.
   * @param request The Http Servlet request.
   */
  @RequestMapping(value={"{groupId}/external-communication"}, method = RequestMethod.PATCH)
  @ResponseStatus(HttpStatus.OK)
  @ApiOperation("Patch external communication settings to a given group.")
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
      @ApiResponse(code = 400, message = "The parameters are invalid."),
      @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
      @ApiResponse(code = 404, message = "The requested resource was not found."),
      @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
  @Auditable
  public void patchGroupExternalCommunication(@ApiParam(required = true, value = "The ID of the group") @PathVariable("groupId") String groupId,
		@Valid @RequestBody @ApiParam(required = true, value = "The Settings to be used.") Settings<ExternalCommunicationSettings, Object> settings,
      @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request) throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException,
      ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException, ValidationException {
	  // Group-level patch. A null location goes to the manager and location validation is skipped.
	  // The url template is appended to /api/v1/groups/ in the audit row.
	  patchExternalCommunicationSettings(groupId, null, true, settings, "{groupId}/external-communication", RequestMethod.PATCH.toString(), request.getRemoteHost());
  }


  /*
   * Patch all the communication settings to a given group.
   *
   * @param groupId The ID of the group
   * @param locationId The ID of the location.
   * @param settings Contains the content of all communication settings.
   * @param request The Http Servlet request.
   */
  @RequestMapping(value={"{groupId}/locations/{locationId}/settings"}, method = RequestMethod.PATCH)
  @ResponseStatus(HttpStatus.OK)
  @ApiOperation("Patch all the communication settings to a given group.")
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
      @ApiResponse(code = 400, message = "The parameters are invalid."),
      @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
      @ApiResponse(code = 404, message = "The requested resource was not found."),
      @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
  @Auditable
  public void patchGroupSettings(@ApiParam(required = true, value = "The ID of the group") @PathVariable("groupId") String groupId,
		@ApiParam(required = true, value = "The ID of the location to which the policy is being updated.") @PathVariable("locationId") String locationId,
		@Valid @RequestBody @ApiParam(required = true, value = "The Settings to be used.") Settings<GroupSettingsConfiguration, Object> settings,
	    @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request) throws InvalidArgumentServiceException, ServiceException, 
	    InsufficientAuthenticationException, ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException, ValidationException, AuthorizationException {
	  // locationIdNullable is true, so the location id is not validated here. patchSettings still
	  // passes the id to the communication and external communication reads and writes.
	  patchSettings(groupId, locationId, true, settings, "{groupId}/locations/{locationId}/settings", RequestMethod.PATCH.toString(), request.getRemoteHost());
  }

  /*
   * Update External communication in a location for the given group.
   *
   * @param groupId The ID of the group
   * @param locationId The ID of the location.
   * @param settings The settings payload to be used to set the communication settings.
   * @param request The Http Servlet request.
   */
  @RequestMapping(value={"{groupId}/locations/{locationId}/external-communication"}, method = RequestMethod.PUT)
  @ResponseStatus(HttpStatus.OK)
  @ApiOperation("Update external communication settings to a location in the given group.")
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
      @ApiResponse(code = 400, message = "The parameters are invalid."),
      @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
      @ApiResponse(code = 404, message = "The requested resource was not found."),
      @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
  @Auditable
  public void putGroupLocationExternalCommunication(@ApiParam(required = true, value = "The ID of the group") @PathVariable("groupId") String groupId,
      @ApiParam(required = true, value = "The ID of the location to which the policy is being updated.") @PathVariable("locationId") String locationId,
      @Valid @RequestBody @ApiParam(required = true, value = "The Settings to be used.") Settings<ExternalCommunicationSettings, Object> settings,
      @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request) throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException,
      ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException {
    // Full replacement rather than a merge. The payload is converted into a fresh object with
    // defaults for every missing value, so settings left out of the body are reset instead of
    // kept.
    updateExternalCommunicationSettings(groupId, locationId, false, settings, "{groupId}/locations/{locationId}/external-communication", RequestMethod.PUT.toString(), request.getRemoteHost());
  }

  /*
   * Add or replace external communication settings to a given group.
   *
   * @param groupId The ID of the group
   * @param settings Contains the settings_id for external communication.
   * @param request The Http Servlet request.
   */
  @RequestMapping(value={"{groupId}/external-communication"}, method = RequestMethod.PUT)
  @ResponseStatus(HttpStatus.OK)
  @ApiOperation("Add or replace external communication settings to a given group.")
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
      @ApiResponse(code = 400, message = "The parameters are invalid."),
      @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
      @ApiResponse(code = 404, message = "The requested resource was not found."),
      @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
  @Auditable
  public void putGroupExternalCommunication(@ApiParam(required = true, value = "The ID of the group") @PathVariable("groupId") String groupId,
		@Valid @RequestBody @ApiParam(required = true, value = "The Settings to be used.") Settings<ExternalCommunicationSettings, Object> settings,
		@ApiParam(required = false, value = "Only used internally.") HttpServletRequest request) throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException,
		ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException {
	  // The whole payload, through its toString, is written to the debug log before the update.
	  logger.debug("GroupsController> putGroupExternalCommunication>> Settings: " + settings.toString());
	  // Group-level PUT. The location is null and location validation is skipped.
	  updateExternalCommunicationSettings(groupId, null, true, settings, "{groupId}/external-communication", RequestMethod.PUT.toString(), request.getRemoteHost());
  }


  /**
   * Get SEPM group detail information
   * @param groupId The ID of the group from which to query group detail
   * @param parameterDomainId domain Id
   * @return group detail information
   */
  @RequestMapping(value={"{groupId}"}, method = RequestMethod.GET)
  @ResponseBody
  @ResponseStatus(HttpStatus.OK)
  @ApiOperation("Get SEPM group detail information.")
  @ApiResponses(value={
	@ApiResponse(code=200,message="The web service successfully processed the web request and returned a result."),
	@ApiResponse(code=400,message="The parameters are invalid."),
	@ApiResponse(code=401,message="The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
	@ApiResponse(code=410,message="Cannot find the specified object."),
	@ApiResponse(code=500,message="The web service encountered an error while processing the web request.")
  })
  public Group getGroupDetail(@ApiParam(required = true, value = "The ID of the group from which to query group detail") @PathVariable("groupId") String groupId,
		@ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String parameterDomainId)
		throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException,
		ObjectNotFoundException, DAOException {
	  // The returned domain id, not the raw parameter, is used for validation and the lookup. The
	  // parameter defaults to the empty string when omitted.
	  String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
	  ArgumentValidator.validateArgument(groupId, "group"); //groupId can't be null and empty
	  ArgumentValidator.validateArgument(domainId, "domain");
	  logger.debug("GroupsController> getGroupDetail>> domainId: {}, groupId: {}", domainId, groupId);
	  // The group is read together with its policy fields: serial number, inheritance flag, counts
	  // and default location. populateGroup copies these into the response model.
	  GroupPolicyTO policyTxObj = groupManager.getGroupPolicyById(domainId, groupId);
	  return populateGroup(policyTxObj);
  }

  /**
   * Update group information.
   *
   * @param groupId The ID of the group
   * @param parameterDomainId domain Id
   * @param groupPayload group payload for updated
   * @return update result
   * @throws InvalidArgumentServiceException
   * @throws ServiceException
   * @throws InsufficientAuthenticationException
   * @throws ObjectNotFoundException
   * @throws DAOException
   * @throws ForbiddenException
   * @throws ConflictException
   *
   */
  @RequestMapping(value={"{groupId}"}, method = RequestMethod.PATCH)
  @ResponseBody
  @ResponseStatus(HttpStatus.OK)
  @ApiOperation("Update group configuration.")
  @Auditable
  public ResponseEntity<String> patchGroup(@ApiParam(required = true, value = "The ID of the group") @PathVariable("groupId") String groupId,
		@ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String parameterDomainId,
		@Valid @RequestBody @ApiParam(required = true, value = "The group configurations to be updated.") GroupPayload groupPayload)
        throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException,
        ForbiddenException, ConflictException {
      // The domain id is resolved first and then validated, so an omitted domainId parameter is
      // validated as the resolved value.
      String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
      ArgumentValidator.validateArgument(groupId, "group"); //groupId can't be null and empty
      ArgumentValidator.validateArgument(domainId, "domain");

      logger.debug("GroupsController> patchGroup>> groupId: {}, domainId: {}, \n name: {}, description: {}, inherits: {}", groupId, domainId,
          groupPayload.getName(), groupPayload.getDescription(), groupPayload.getInherits());
      // All three payload fields are passed to the manager as given, including nulls.
      groupManager.updateGroup(domainId, groupId,groupPayload.getName(), groupPayload.getDescription(), groupPayload.getInherits());
      // The response carries status 200 with an empty body; the manager's update is the only
      // effect.
      return new ResponseEntity<>(HttpStatus.OK);
  }



  /**
   * Maps a group-with-policy transfer object onto the API Group model field by field. Unlike
   * populateGroupData, it sets the default location id. It leaves the full path, domain summary
   * and custom IPS number unset. Being static, it needs no controller instance or injected
   * manager.
   */
  public static Group populateGroup(GroupPolicyTO policyTxObj) {
	  Group group = new Group();
	  group.setId(policyTxObj.getId());
	  group.setName(policyTxObj.getName());
	  group.setCreated(policyTxObj.getCreatedAt());
	  group.setCreatedBy(policyTxObj.getCreatedBy());
	  group.setDescription(policyTxObj.getDescription());
	  group.setDefaultLocationId(policyTxObj.getDefaultLocationId());
	  group.setLastModified(policyTxObj.getLastModifiedAt());
	  group.setPolicyDate(policyTxObj.getPolicyLastUpdated());
	  group.setPolicySerialNumber(policyTxObj.getProfileSerialNumber());
	  group.setPolicyInheritanceEnabled(policyTxObj.isPolicyInheritanceEnabled());
	  group.setNumberOfPhysicalComputers(policyTxObj.getCountComputers());
	  group.setNumberOfRegisteredUsers(policyTxObj.getCountRegisteredUsers());
	  return group;
  }

  /**
   * Delete a specific group.
   *
   * A system administrator account is required for this REST API.
   * @param groupId The ID of the group to be deleted
   * @param domainId domain Id
   * @throws InvalidArgumentServiceException
   * @throws ServiceException
   * @throws InsufficientAuthenticationException
   * @throws DAOException
   * @throws ForbiddenException
   * @throws ConflictException
   *
   */
  @RequestMapping(value={"{groupId}"}, method = RequestMethod.DELETE)
  @ResponseStatus(HttpStatus.NO_CONTENT)
  @ApiOperation("Delete a specific group. A system administrator account is required for this REST API.")
  @Auditable
  public void deleteGroup(@ApiParam(required = true, value = "The ID of the group to be deleted") @PathVariable("groupId") String groupId,
		@ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String domainId)
        throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, DAOException,
        ForbiddenException, ConflictException {

      // Only a system administrator may delete a group. The check runs before any argument is
      // validated.
      AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
      if(!adminTxObj.isSysAdmin()) {
    	  throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
      }

      // An omitted domainId parameter arrives as the empty string and is replaced by the
      // administrator's own domain.
      if (StringUtils.isEmpty(domainId)) {
    	  domainId = adminTxObj.getDomainId();
      }

      ArgumentValidator.validateArgument(domainId, "domainId");
      ArgumentValidator.validateArgument(groupId, "groupId");

      // Logged at warn level, above the debug level used by the other endpoints.
      logger.warn("GroupsController> deleteGroup>> domainId: {}, groupId: {}", domainId, groupId);
      // ObjectNotFoundException is logged at debug level and not rethrown. Deleting a missing or
      // already deleted group therefore still answers 204 No Content.
      try {
    	  groupManager.deleteGroupById(domainId, groupId);
      } catch (ObjectNotFoundException onf) {
    	 logger.debug("GroupsController> deleteGroup>> Exception: {}", onf.getMessage());
      }
  }

  /**
   * Create a group.
   *
   * A system administrator account is required for this REST API.
   * @param parentId The ID of the parent group.
   * @param domainId domain ID
   * @param groupPayload The new group's configuration
   * @param response HttpServletResponse
   *
   * @throws InvalidArgumentServiceException
   * @throws ServiceException
   * @throws InsufficientAuthenticationException
   * @throws ForbiddenException
   * @throws ConflictException
   * @throws ObjectNotFoundException
   * @throws DAOException
   * @throws InvalidArgumentException
   */
  @RequestMapping(value={"{groupId}"}, method = RequestMethod.POST)
  @ResponseStatus(HttpStatus.CREATED)
  @ApiOperation("Create a group. A system administrator account is required for this REST API.")
  @Auditable
  public void createGroup(@ApiParam(required = true, value = "The ID of the parent group. A system administrator account is required for this REST API.") @PathVariable("groupId") String parentId,
		@ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String domainId,
		@RequestBody @Validated({Validators.ResourcePostGroup.class}) @ApiParam(required = true, value = "The group configuration to be created.") GroupPayload groupPayload, HttpServletResponse response)
      throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException,
      ForbiddenException, ConflictException, InvalidArgumentException {
    // Only a system administrator may create groups; this check runs before validation.
    AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
    if(!adminTxObj.isSysAdmin()) {
  	  throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
    }

    if (StringUtils.isEmpty(domainId)) {
  	  domainId = adminTxObj.getDomainId();
    }
    ArgumentValidator.validateArgument(domainId, "domainId");
    ArgumentValidator.validateArgument(parentId, "groupId");
    // Only a null or empty name is rejected here. The path variable is the parent group id,
    // validated above under the name groupId.
    if(StringUtils.isEmpty(groupPayload.getName())) {
      throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"Group name"}));
    }
    logger.debug("GroupsController> createGroup>> parentId: {}, domainId: {}, \n name: {}, description: {}, inherits: {}", parentId, domainId,
        groupPayload.getName(), groupPayload.getDescription(), groupPayload.getInherits());
	// The name is trimmed before creation, so " Sales " is stored as "Sales". Description and
	// inherits pass through unchanged.
	SemClientGroup newGroup = groupManager.createNewGroup(domainId, parentId, groupPayload.getName().trim(), groupPayload.getDescription(), groupPayload.getInherits());
	// The Location header points at the new group's resource under /api/v1/groups. If the manager
	// returns null, the 201 goes out without the header.
	if(newGroup != null) {
	  response.addHeader("Location", "/api/v1/groups/"+newGroup.getId());
	}
  }

  /**
   * Get SEPM locations information for specific group
   * @param groupId The ID of the group from which to query locations
   * @param parameterDomainId domain Id
   * @param containName If true, the location name will be added. Otherwise, only location id would be returned.
   * @return List of location information
   */
  @RequestMapping(value={"{groupId}/locations"}, method = RequestMethod.GET)
  @ResponseBody
  @ResponseStatus(HttpStatus.OK)
  @ApiOperation("Get SEPM locations information for specific group.")
  @ApiResponses(value={
	@ApiResponse(code=200,message="The web service successfully processed the web request and returned a result."),
	@ApiResponse(code=400,message="The parameters are invalid."),
	@ApiResponse(code=401,message="The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
	@ApiResponse(code=410,message="Cannot find the specified object."),
	@ApiResponse(code=500,message="The web service encountered an error while processing the web request.")
  })
  public List<String> getLocationIdsForGroup(@ApiParam(required = true, value = "The ID of the group from which to query locations") @PathVariable("groupId") String groupId,
		@ApiParam(required= false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String parameterDomainId,
		@ApiParam(required =false, value = "If the return list contains location name.") @RequestParam(required = false, value = "hasName", defaultValue = "false") boolean containName)
		throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException,
		ObjectNotFoundException, DAOException {
	  String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
	  ArgumentValidator.validateArgument(groupId, "group"); //groupId can't be null and empty
	  ArgumentValidator.validateArgument(domainId, "domain");
	  logger.debug("GroupsController> getLocationIdsForGroup>> domainId: {}, groupId: {}", domainId, groupId);
	  // The group's locations come back as one transfer object whose list is mapped below. The
	  // domain and group ids have been validated before the call.
	  SEPLocationsTO locationTxObj = groupManager.getSEPLocationByGroupId(domainId, groupId);
	  // Each entry is a location resource path. With hasName=true it is prefixed by the location
	  // name, for example "Office: /sepm/api/v1/groups/G1/locations/L1".
	  String prefix = "/sepm/api/v1/groups/"+groupId+"/locations/";
	  return populateSepLocationIds(prefix, locationTxObj, containName);
  }

	/*
	 * REST endpoints for groups: policy types and policy IDs of a group location, the
	 * computers of a group, and the group communication settings.
	 */
	/**
	 * Get the policy types supported for a group location.
	 *
	 * @param groupId the group id
	 * @param locationId the location id
	 * @param parameterDomainId the domain id
	 * @return the list of policy type resource paths
	 * @throws InvalidArgumentServiceException the invalid argument service exception
	 * @throws ServiceException the service exception
	 * @throws InsufficientAuthenticationException the insufficient authentication exception
	 * @throws ObjectNotFoundException the location does not exist
	 */
	@RequestMapping(value = "{groupId}/locations/{locationId}/policies", method = RequestMethod.GET)
	@ResponseBody
	@ResponseStatus(HttpStatus.OK)
	@ApiOperation(value = "Get policies type list which are supported by SEPM for the specific group, it will always return av, fw, lu, hi, hid adc, ips, tdad and exceptions as of now.")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
			@ApiResponse(code = 400, message = "The parameters are invalid."),
			@ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
			@ApiResponse(code = 410, message = "Cannot find the specified object."),
			@ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
	public List<String> getPolicyTypeForLocation(@ApiParam(required = true, value = "The ID of the group from which to query locations") @PathVariable("groupId") String groupId,
	    		@ApiParam(required = true, value = "The ID of the location from which to query policy types") @PathVariable("locationId") String locationId,
	    		@ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String parameterDomainId)
	    		throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException {

		// The domain comes from the parameter or, when it is empty, from the helper's resolution.
		// Validation of group, domain and location follows in that order.
		String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
		ArgumentValidator.validateArgument(groupId, "group");
		ArgumentValidator.validateArgument(domainId, "domain");
		ArgumentValidator.validateLocation(locationId, "location");
		logger.debug("GroupsController> getPolicyTypeForLocation>> domainId: {}, groupId: {}, locationId: {}", domainId, groupId, locationId);
		
		// Unlike the argument checks above, this reads the group's stored locations. An unknown
		// location id gives ObjectNotFoundException, while "default" skips the lookup.
		verifyLocationIdExists(domainId, groupId, locationId);
		String prefix = "/sepm/api/v1/groups/" + groupId + "/locations/" + locationId + "/policies/"; 

	    // The list does not depend on the group or location once the location exists. Every type
	    // in policyTypeSet is returned as a path, in the set's iteration order, which is not
	    // sorted.
	    return populateSepPoliciesList(policyTypeSet, prefix);
	  }
	
	/**
	 * Gets the quarantine policy types supported for a group location.
	 *
	 * @param groupId
	 *            the group id where we are looking for
	 * @param locationId
	 *            the location id
	 * @param parameterDomainId
	 *            the domain id
	 * @return the list of quarantine policy type resource paths
	 * @throws InvalidArgumentServiceException
	 *             the invalid argument service exception
	 * @throws ServiceException the service exception
	 * @throws InsufficientAuthenticationException the insufficient authentication exception
	 * @throws ObjectNotFoundException the location does not exist
	 */
	@RequestMapping(value = "{groupId}/locations/{locationId}/quarantine", method = RequestMethod.GET)
	@ResponseBody
	@ResponseStatus(HttpStatus.OK)
	@ApiOperation(value = "Get quarantine policies type list which are supported by SEPM for group location's, it will always return av, fw, lu, hid, adc, ips, tdad and exceptions as of now.")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
			@ApiResponse(code = 400, message = "The parameters are invalid."),
			@ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
			@ApiResponse(code = 410, message = "Cannot find the specified object."),
			@ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
	public List<String> getPolicyTypeForQuarantine(
			@ApiParam(required = true, value = "The ID of the group from which to query locations") @PathVariable("groupId") String groupId,
			@ApiParam(required = true, value = "The ID of the location from which to query policy types") @PathVariable("locationId") String locationId,
			@ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String parameterDomainId)
			throws InvalidArgumentServiceException,
			ServiceException, InsufficientAuthenticationException, ObjectNotFoundException {
		
		// Same argument resolution and validation order as getPolicyTypeForLocation.
		String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
		ArgumentValidator.validateArgument(groupId, "group");
		ArgumentValidator.validateArgument(domainId, "domain");
		ArgumentValidator.validateLocation(locationId, "location");
		logger.debug("GroupsController> getPolicyTypeForQuarantine>> domainId: {}, groupId: {}, locationId: {}", domainId, groupId, locationId);
		
		// Confirms the location exists before listing, so a bad location id is an error and not an
		// empty list.
		verifyLocationIdExists(domainId, groupId, locationId);
		
		String prefix = "/sepm/api/v1/groups/" + groupId + "/locations/" + locationId + "/quarantine/";
		// Paths end in /quarantine/ followed by each type of quarantinePolicyTypeSet, in set
		// iteration order.
		return populateSepPoliciesList(quarantinePolicyTypeSet, prefix);
	}
	
	/**
	 * Gets the ID of the policy of a given type assigned to a group location.
	 *
	 * @param groupId
	 *            the group id where we are looking for
	 * @param locationId
	 *            the location id
	 * @param policyType
	 *            the policy type
	 * @param parameterDomainId
	 *            the domain id
	 * @return the policy id
	 * @throws InvalidArgumentServiceException
	 *             the policy type is not supported
	 * @throws ServiceException the service exception
	 * @throws InsufficientAuthenticationException the insufficient authentication exception
	 * @throws ObjectNotFoundException no policy of that type is assigned
	 * @throws DAOException the DAO exception
	 * @throws InvalidArgumentException the invalid argument exception
	 */
	@RequestMapping(value = "{groupId}/locations/{locationId}/policies/{policyType}", method = RequestMethod.GET)
	@ResponseBody
	@ResponseStatus(HttpStatus.OK)
	@ApiOperation(value = "Get the ID of a specific policy type that is assigned to a specific location in a specific group.")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
			@ApiResponse(code = 400, message = "The parameters are invalid."),
			@ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
			@ApiResponse(code = 410, message = "Cannot find the specified object."),
			@ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
	public String getPolicyIdForType(
			@ApiParam(required = true, value = "The ID of the group from which to query location.") @PathVariable("groupId") String groupId,
			@ApiParam(required = true, value = "The ID of the location from which to query policy ID.") @PathVariable("locationId") String locationId,
			@ApiParam(required = true, value = "The policy type, which can be av, fw, ips, adc, hi, hid, mem, lu, or exceptions.") @PathVariable("policyType") String policyType,
			@ApiParam(required = false, value = "The ID of the group's domain.") @RequestParam(value = "domainId", required = false, defaultValue = "") String parameterDomainId)
			throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException, InvalidArgumentException {

		// The validation order here is group, location, then domain, slightly different from the
		// quarantine variant below.
		String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
		ArgumentValidator.validateArgument(groupId, "group");
		ArgumentValidator.validateLocation(locationId, "location");
		ArgumentValidator.validateArgument(domainId, "domain");
		
		// The path value must equal an entry of policyTypeSet exactly. Matching is case-sensitive,
		// unlike the upper-cased sort and mode checks.
		if (!policyTypeSet.contains(policyType)) {
			throw new InvalidArgumentServiceException(rb.getMessage("error.group.policyNotSupport"));
		}
		logger.debug("GroupsController> getPolicyIdForType>> domainId: {}, groupId: {}, locationId: {}, policyType: {}", domainId,
				groupId, locationId, policyType);
		
		// false selects the regular policies of the location; the quarantine variant passes true.
		List<PolicyTO> policyList = policyManager.getPoliciesSummary(domainId, groupId, locationId, false);
		// populateSepPolicyId returns null when no summary has this short name. That becomes
		// ObjectNotFoundException, not an empty body.
		String policyId = populateSepPolicyId(policyList, policyType);
		if (StringUtils.isEmpty(policyId)) {
			logger.warn("Requested a policy type:" + policyType);
			throw new ObjectNotFoundException(rb.getMessage("error.group.policyNotExist"));
		}

		return policyId;
	}
	
	/**
	 * Gets specific quarantine policy for group location.
	 *
	 * @param groupId the group id where we are looking for
	 * @param locationId the location id where we are looking for
	 * @param policyType the quarantine policy type
	 * @param parameterDomainId the domain id
	 * @return the quarantine policy id
	 * @throws InvalidArgumentServiceException the policy type is not supported
	 * @throws ServiceException the service exception
	 * @throws InsufficientAuthenticationException the insufficient authentication exception
	 * @throws ObjectNotFoundException no quarantine policy of that type is assigned
	 * @throws DAOException the DAO exception
	 * @throws InvalidArgumentException the invalid argument exception
	 */
	@RequestMapping(value = "{groupId}/locations/{locationId}/quarantine/{policyType}", method = RequestMethod.GET)
	@ResponseBody
	@ResponseStatus(HttpStatus.OK)
	@ApiOperation(value = "Get quarantine policies type list which are assigned to the specific location in specific group, the policy type can be av, fw, ips, adc, hid, lu, exceptions.")
	@ApiResponses(value = { @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
			@ApiResponse(code = 400, message = "The parameters are invalid."),
			@ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
			@ApiResponse(code = 410, message = "Cannot find the specified object."),
			@ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
	public String getQuarantinePolicyIdForType(
			@ApiParam(required = true, value = "The ID of the group from which to query locations") @PathVariable("groupId") String groupId,
			@ApiParam(required = true, value = "The ID of the location from which to query policy types") @PathVariable("locationId") String locationId,
			@ApiParam(required = true, value = "The policy types, it can be av, fw, ips, adc, hi, lu, exceptions") @PathVariable("policyType") String policyType,
			@ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String parameterDomainId) throws
			InvalidArgumentServiceException,
			ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException, InvalidArgumentException {

		// Resolves and validates domain, group and location the same way as the other location
		// reads.
		String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
		ArgumentValidator.validateArgument(groupId, "group");
		ArgumentValidator.validateArgument(domainId, "domain");
		ArgumentValidator.validateLocation(locationId, "location");
		
		if (!policyTypeSet.contains(policyType)) {
			throw new InvalidArgumentServiceException(rb.getMessage("error.group.policyNotSupport"));
		}
		logger.debug("GroupsController> getQuarantinePolicyIdForType>> domainId: {}, groupId: {}, locationId: {}, policyType: {}", domainId, groupId, locationId, policyType);

		// true selects the quarantine policies of the location. The lookup and not-found handling
		// otherwise match getPolicyIdForType.
		List<PolicyTO> policyList = policyManager.getPoliciesSummary(domainId, groupId, locationId, true);
		String policyId = populateSepPolicyId(policyList, policyType); 
		if (StringUtils.isEmpty(policyId)) {
			logger.warn("GroupsController> getQuarantinePolicyIdForType>> Policy does not exist for requested policyType: " + policyType);
			throw new ObjectNotFoundException(rb.getMessage("error.group.policyNotExist"));
		}
		
		return policyId;
	}
	
	/**
	 * Get All computers that fall under the group. 
	 * 
	 * @param groupId           Id of group.  
	 * @param pageIndex         index of the page.
	 * @param pageSize          size of the page.
	 * @param sortColumn        sort column
	 * @param sortOrder         sort order.
	 * @param lastUpdateTime    last update time, date from when it should be filtered.
	 * @param os                list of operating systems
	 * @param domainId          domain id for which computers should be filtered.
	 * @param features          list of policy features to return data about
	 * @param verbose           verbose mode
	 * 
	 * @return                  page of computers.
	 * 
	 * @throws RootException	Base exception for SEPM
	 */
	@RequestMapping(value = "{groupId}/computers", method = RequestMethod.GET)
	@ResponseBody
	@ApiOperation(value = "Gets the information about the computers in a specified domain and group. " + 
	        "A system administrator account is required for this REST API.")
	public Page<?> getComputersByGroupId(
			  @ApiParam(required = true, value = "The ID of the group where the clients are communicating") @PathVariable("groupId") String groupId,
			  @ApiParam(required = false, value = "The index page used for returned results. The default page index is 1.") @RequestParam(required = false, value = "pageIndex", defaultValue = "1") int pageIndex,
			  @ApiParam(required = false, value = "The number of results to include on each page. The default is 20.") @RequestParam(required = false, value = "pageSize", defaultValue = "20") int pageSize,
			  @ApiParam(required = false, value = "The column by which the results are sorted. Possible values are COMPUTER_NAME (Default value), " +
            		   "COMPUTER_ID, COMPUTER_DOMAIN_NAME, or DOMAIN_ID.") @RequestParam(required = false, value = "sort", defaultValue = "COMPUTER_NAME") String sortColumn,
			  @ApiParam(required = false, value = "Specifies whether the results are in ascending order (ASC) or descending order (DESC).") @RequestParam(required = false, value = "order", defaultValue = "ASC") String sortOrder,
			  @ApiParam(required = false, value = "Indicates when a computer last updated its status. The default value of 0 gets all the results.") @RequestParam(required = false, value = "lastUpdate", defaultValue = "0") long lastUpdateTime,
			  @ApiParam(required = false, value = "The list of OS to filter. Possible values are CentOs, Debian, Fedora, MacOSX, Oracle, OSX, RedHat, SUSE, Ubuntu, " +
			           "Win10, Win2K, Win7, Win8, WinEmb7, WinEmb8, WinEmb81, WinFundamental, WinNT, Win2K3, Win2K8, Win2K8R2, WinVista, WinXP, WinXPEmb, WinXPProf64") @RequestParam(required = false, value = "os", defaultValue = "") List<OSEnum> os, 
			  @ApiParam(required = false, value = "The domain from which to get computer information.") @RequestParam(required = false, value = "domain", defaultValue = "") String domainId,
			  @ApiParam(required = false, value = "List of features to return opstate information in reduced mode." +
			           "Possible values are av, mem, fw, ips, tdad") @RequestParam(required = false, value = "feature", defaultValue = "") List<String> features,
			  @ApiParam(required = false, value = "Returns a reduced set of computer information if true.") @RequestParam(required = false, value = "verbose", defaultValue = "true") boolean verbose
			                ) throws RootException, InvalidArgumentServiceException {
    
        // The administrator from the security context decides access and supplies the default
        // domain.
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        // Only system administrators may list the computers of a group.
        if (!(adminTxObj.isSysAdmin())) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        
        // An omitted domain parameter arrives as "" and is replaced by the administrator's domain
        // before validation.
        if(StringUtils.isEmpty(domainId)) {
            domainId = adminTxObj.getDomainId();
        }
     	
        //check all mandatory field.
        ArgumentValidator.validateArgument(domainId, "domainId");
        ArgumentValidator.validateArgument(groupId, "groupId");
        
        // Page size, index and order are validated only after the ids. An empty group id is
        // therefore reported before bad paging.
        PageableValidationUtil pageValidationUtil = new PageableValidationUtil(pageSize, pageIndex, sortOrder);
        ValidationUtil.validateObjectAndReturnMessageFromResourceBundle(pageValidationUtil);
        
        //The last update time must not be negative.
        if(lastUpdateTime < 0){
            throw new InvalidArgumentException(rb.getMessage("error.groups.invalidLastUpdateTime"));  
        } 
        
        //check for sort by column to be among valid list of column names.
        if (!sortByColNames.contains(sortColumn.toUpperCase())) {
            // The error message carries both the rejected value and the accepted column names.
            throw new InvalidArgumentException(rb.getMessage("error.groups.invalidSortColumn", new Object[]{sortColumn, sortByColNames.toString()}));
        }
        
        // featureEnabled marks a non-empty feature list. Each name is validated as a
        // location-level policy type, so one unknown feature fails the whole request.
        boolean featureEnabled = false;
        if(features != null && (!features.isEmpty())) {
            for (String fname : features) {
                ArgumentValidator.validatePolicyType(fname, true, "policy type", "error.policy.groupPolicyNotSupported");
            }
            featureEnabled = true;
        }
        
        Sort.Direction sortDir = Sort.Direction.ASC;
        // startsWith instead of equals, so any order value beginning with DESC in any case sorts
        // descending.
        if (sortOrder.toUpperCase().startsWith("DESC")) {
            sortDir = Sort.Direction.DESC;
        }
        
        logger.debug("GroupsController> getComputersByGroupId>> domainId: {}, groupId: {}, \n" +
                " lastUpdateTime: {}, sortColumn: {}, pageIndex: {}, pageSize: {}, \n sortDir: {}, os: {}", domainId,
                groupId, lastUpdateTime, sortColumn, pageIndex, pageSize, sortDir, os);
        
        //The query gets the page index as given; the returned page is built with the zero-based index below.
        Pageable pagingOpts = new PageRequest(pageIndex, pageSize, sortDir, new String[]{sortColumn} );
        Page<ComputerTO> response = null;
        // The reduced query runs only when neither verbose output nor features are requested.
        // verbose=false with feature=av still runs the full getComputers query.
        if(!verbose && !featureEnabled) {
            response = clientManager.getComputersReduced(lastUpdateTime, pagingOpts, os, domainId, groupId);
        } else {
            response = clientManager.getComputers(lastUpdateTime, pagingOpts, os, domainId, groupId);
        }
        
        List<ComputerTO> queriedComps = response.getContent();
        // Total size of the whole filtered set. It becomes the page total below, independent of
        // how many computers this page holds.
        long maxCount =  response.getTotalElements();
        List<Computer> returnedComps = new ArrayList<Computer>();
        List<ComputerReduced> returnedCompsReduced = new ArrayList<ComputerReduced>();
        
        DomainSummary domain = null;
        GroupSummary group = null; 
        // A fresh domain and group summary is built for each computer from its own ids and names.
        // Each returned computer carries its own summary objects.
        for (ComputerTO queriedComp: queriedComps) {
            domain = new DomainSummary();
            domain.setId(queriedComp.getDomainId());
            domain.setName(queriedComp.getDomainName());
            
            group = new GroupSummary();
            group.setDomain(domain);
            group.setId(queriedComp.getGroupId());
            group.setName(queriedComp.getGroupName());
            
            // verbose wins over features. With verbose=true, full Computer models are returned and
            // the feature list only decided which query ran.
            if (verbose) {
                returnedComps.add(DataHandler.getComputer(queriedComp, group));
            } else {
                if(featureEnabled) {
                    // Reduced models with opstate information for the requested features. This
                    // branch is reached only for verbose=false with a non-empty feature list.
                    returnedCompsReduced.add(DataHandler.getComputerReducedWithOpstate(queriedComp, group, features));
                } else {
                    returnedCompsReduced.add(DataHandler.getComputerReduced(queriedComp, group));
                }
            }
        }
        
        pagingOpts = new PageRequest(pageIndex - 1, pageSize, sortDir, new String[] { sortColumn });
        Page<?> resp = null;
        // The element type of the page depends on verbose. This is why the method returns Page<?>
        // and builds a raw PageImpl.
        if(verbose){
            resp = new PageImpl(returnedComps, pagingOpts, maxCount);
        } else{    
            resp = new PageImpl(returnedCompsReduced, pagingOpts, maxCount);
        }
        return resp;
    }
	
    /**
     * Get group communication settings.
     *
     * @param groupId
     *            the group Id
     * @param domainId
     *            the domain id where we are looking for group
     * @return the All Group communication settings.
     * @throws RootException
     *             the root exception
     * @throws InvalidArgumentServiceException
     *             the invalid argument service exception
     */
    @RequestMapping(value = { "{groupId}/communication" }, method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public Settings<CommunicationSettings, Object> getGroupCommunication(
            @ApiParam(required = true, value = "The ID of the group") @PathVariable("groupId") String groupId,
            @ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String domainId)
            throws RootException, InvalidArgumentServiceException, ObjectNotFoundException{
        // Only a system administrator may read group communication, as the comment below states.
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        //Only sys admin can get the group communication setting.
        if (!(adminTxObj.isSysAdmin())) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }

        if (StringUtils.isEmpty(domainId)) {
            domainId = adminTxObj.getDomainId();
        }

        ArgumentValidator.validateArgument(domainId, "domainId");
        ArgumentValidator.validateArgument(groupId, "groupId");
        logger.debug("GroupsController> getGroupCommunication>> domainId: {}, groupId: {}", domainId, groupId);

        // call policy manager.
        Communication comm = policyManager.getCommunicationSettings(groupId, domainId);
        SemServerList serverList = null;
        if (comm != null) {
            serverList = policyManager.getServerList(comm, domainId);
        }
        return GroupsHelper.populateCommunicationSettings(comm, serverList);
    }

    /**
     * Get all location details for specified group id.
     *
     * @param groupId  the specified group id.
     * @param domainId the specified domain id.
     * @return all location details.
     * @throws InvalidArgumentServiceException  if has any invalid argument.
     */
    @SuppressWarnings("ConstantConditions")
    @RequestMapping(value = "{groupId}/locations/summary", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public List<LocationSummary> getLocationsSummary(@ApiParam(required = true, value = "The ID of the group") @PathVariable("groupId") String groupId,
                        @ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String domainId)
                        throws RootException, InvalidArgumentServiceException, ObjectNotFoundException{

        // Same administrator check and domain fallback as the other summary endpoints.
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        // If administrator is not sysadmin, throw 401 exception.
        if (!adminTxObj.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        // Without a domain id, use the administrator's own domain.
        if (StringUtils.isEmpty(domainId)) {
            domainId = adminTxObj.getDomainId();
        }

        ArgumentValidator.validateArgument(domainId,"domainId");
        ArgumentValidator.validateArgument(groupId,"groupId");

        logger.debug("GroupsController> getLocationsSummary>> domainId: {}, groupId: {}", domainId, groupId);
        // All locations of the group are returned in the manager's order; the list is not paged.
        SEPLocationsTO locationsTo = groupManager.getSEPLocationByGroupId(domainId, groupId);

        List<LocationSummary> locations = new ArrayList<LocationSummary>();
        // Each location contributes only its id, name and description to the summary.
        for (SEPLocationTO locationTo : locationsTo.getSepmLocationList()) {
            LocationSummary location = new LocationSummary();
            location.setId(locationTo.getSepLocationId());
            location.setName(locationTo.getSepLocationName());
            location.setDescription(locationTo.getSepLocationDescription());
            locations.add(location);
        }
        return locations;
    }

    /**
     * Get all policy details for specified group id and location id.
     *
     * @param groupId  the specified group id.
     * @param locationId the specified location id.
     * @param domainId the specified domain id.
     * @return all policy details.
     * @throws InvalidArgumentServiceException  if has any invalid argument.
     */
    @SuppressWarnings("ConstantConditions")
    @RequestMapping(value = "{groupId}/locations/{locationId}/policies/summary", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public List<GroupPolicySummary> getPoliciesSummary(@ApiParam(required = true, value = "The ID of the group") @PathVariable("groupId") String groupId,
                                                       @ApiParam(required = true, value = "The ID of the location") @PathVariable("locationId") String locationId,
                                                       @ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String domainId)
            throws RootException, InvalidArgumentServiceException, ObjectNotFoundException {

        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        // If administrator is not sysadmin, throw 401 exception.
        if (!adminTxObj.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        // Without a domain id, use the administrator's own domain.
        if (StringUtils.isEmpty(domainId)) {
            domainId = adminTxObj.getDomainId();
        }

        ArgumentValidator.validateArgument(domainId,"domainId");
        ArgumentValidator.validateArgument(groupId,"groupId");
        ArgumentValidator.validateLocation(locationId,"locationId");

        logger.debug("GroupsController> getPoliciesSummary>> domainId: {}, groupId: {}, locationId: {}", new Object[]{domainId, groupId, locationId});
        // false selects the regular policies. Each becomes a summary with cloudPolicy false and
        // its last-modified time.
        List<PolicyTO> policyList = policyManager.getPoliciesSummary(domainId, groupId, locationId, false);

        List<GroupPolicySummary> policies = new ArrayList<GroupPolicySummary>();
        logger.debug("GroupsController> getPoliciesSummary>> policyList-Size: {}", policyList.size() + "" );
        GroupPolicySummary policy;
        for (PolicyTO policyTo : policyList) {
            policy = new GroupPolicySummary();
            policy.setId(policyTo.getID());
            policy.setName(policyTo.getName());
            logger.debug("GroupsController> getPoliciesSummary>> policyId: {}, policyName: {}", policyTo.getID(), policyTo.getName());
            policy.setPolicyType(policyTo.getShortName());
            // Local policies are flagged as non-cloud. Cloud-applied policies appended below carry
            // true, so clients can tell the two apart in one list.
            policy.setCloudPolicy(Boolean.FALSE);
            policy.setSharedPolicy(policyTo.isSharedPolicy());
            policy.setInheritedPolicy(policyTo.isInheritedPolicy());
            policy.setlastModifiedTime(policyTo.getLastModifiedTime());
            policies.add(policy);
        }

        // An empty list is passed in and the manager's returned list is used. The cloud lookup is
        // limited to PolicyHelper.POLICY_SUMMARY_POLICY_TYPES.
        List<PolicyTO> cloudPolicyList = new ArrayList<PolicyTO>();
        cloudPolicyList = policyManager.getCloudAppliedPoliciesSummary(cloudPolicyList, groupId,
                domainId, PolicyHelper.POLICY_SUMMARY_POLICY_TYPES);

        logger.debug("GroupsController> getPoliciesSummary>> cloudPolicyList-Size: {}", cloudPolicyList.size() + "" );
        GroupPolicySummary cloudPolicy;
        // Cloud entries follow the local ones. No last-modified time is set on them, so that field
        // stays unset for cloud policies.
        for (PolicyTO cloudPolicyTo : cloudPolicyList) {
            cloudPolicy = new GroupPolicySummary();
            cloudPolicy.setId(cloudPolicyTo.getID());
            cloudPolicy.setName(cloudPolicyTo.getName());
            logger.debug("GroupsController> getPoliciesSummary>> cloudPolicyId: {}, cloudPolicyName: {}", cloudPolicyTo.getID(), cloudPolicyTo.getName());
            cloudPolicy.setPolicyType(cloudPolicyTo.getShortName());
            cloudPolicy.setCloudPolicy(Boolean.TRUE);
            cloudPolicy.setSharedPolicy(cloudPolicyTo.isSharedPolicy());
            cloudPolicy.setInheritedPolicy(cloudPolicyTo.isInheritedPolicy());
            policies.add(cloudPolicy);
        }


        return policies;
    }

    /**
     * Get all quarantine policy details for specified group id and location id.
     *
     * @param groupId  the specified group id.
     * @param locationId the specified location id.
     * @param domainId the specified domain id.
     * @return all policy details.
     * @throws InvalidArgumentServiceException  if has any invalid argument.
     */
    @SuppressWarnings("ConstantConditions")
    @RequestMapping(value = "{groupId}/locations/{locationId}/quarantine/policies/summary", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public List<GroupPolicySummary> getQuarantineSummary(@ApiParam(required = true, value = "The ID of the group") @PathVariable("groupId") String groupId,
                                                       @ApiParam(required = true, value = "The ID of the location") @PathVariable("locationId") String locationId,
                                                       @ApiParam(required = false, value = "The ID of the group's domain") @RequestParam(value = "domainId", required = false, defaultValue = "") String domainId)
            throws RootException, InvalidArgumentServiceException, ObjectNotFoundException {

        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        // If administrator is not sysadmin, throw 401 exception.
        if (!adminTxObj.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        // Without a domain id, use the administrator's own domain.
        if (StringUtils.isEmpty(domainId)) {
            domainId = adminTxObj.getDomainId();
        }

        ArgumentValidator.validateArgument(domainId,"domainId");
        ArgumentValidator.validateArgument(groupId,"groupId");
        ArgumentValidator.validateLocation(locationId, "locationId");

        logger.debug("GroupsController> getQuarantineSummary>> domainId: {}, groupId: {}, locationId: {}", new Object[]{domainId, groupId, locationId});
        // Quarantine entries carry id, name, type and shared flag only. The inherited flag and
        // modification time stay unset, and no cloud policies are added.
        List<PolicyTO> policyList = policyManager.getPoliciesSummary(domainId, groupId, locationId, true);

        List<GroupPolicySummary> policies = new ArrayList<GroupPolicySummary>();
        GroupPolicySummary policy;
        for (PolicyTO policyTo : policyList) {
            policy = new GroupPolicySummary();
            policy.setId(policyTo.getID());
            policy.setName(policyTo.getName());
            policy.setPolicyType(policyTo.getShortName());
            policy.setCloudPolicy(Boolean.FALSE);
            policy.setSharedPolicy(policyTo.isSharedPolicy());
            policies.add(policy);
        }

        return policies;
    }

    /**
     * Get Location XML for specified groupId and locationId.
     *
     * @param groupId    the id of the group.
     * @param locationId the id of the location.
     * @return the location XML for specified group and location.
     * @throws AuthorizationException  if the current administrator is not a system administrator.
     * @throws InvalidArgumentServiceException  if has any invalid argument.
     * @throws UnprocessableException  if the location cannot be read or converted.
     */
    @RequestMapping(value = "{groupId}/locations/{locationId}/xml", method = RequestMethod.GET)
    @ResponseBody
    @ApiResponses(value = {@ApiResponse(code = 200, message = "Web service is processed successfully, result is returned"),
            @ApiResponse(code = 400, message = "Invalid parameters"),
            @ApiResponse(code = 401, message = "The current logged in user does not have sufficient rights to execute the web method or user is unauthorized"),
            @ApiResponse(code = 404, message = "The resource requested was not found"),
            @ApiResponse(code = 500, message = "The web service encountered an error processing the web request")})
    @ApiOperation(value = "Get Location XML for specified location id. A system administrator account is required for this REST API.")
    @Auditable
    public SepmLocationDetails getLocationXml(@ApiParam(required = true, value = "The ID of the group") @PathVariable("groupId") String groupId,
                                              @ApiParam(required = true, value = "The ID of the location to get.") @PathVariable("locationId") String locationId)
            throws AuthorizationException, ObjectNotFoundException, InvalidArgumentServiceException, UnprocessableException {
        // Only a system administrator (admin type 1) may read location XML.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            // The check compares the administrator type directly with the system admin constant. A
            // refused caller gets AuthorizationException rather than the
            // InsufficientAuthenticationException used elsewhere.
            logger.error("Only system administrator is allowed to get location!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        // This endpoint takes no domain parameter; the domain always comes from the administrator.
        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        ArgumentValidator.validateArgument(domainId,"domainId");
        ArgumentValidator.validateArgument(groupId,"groupId");
        ArgumentValidator.validateLocation(locationId,"locationId");
        // Whatever the location lookup or its string conversion throws is logged and replaced by
        // the UnprocessableException below.
        try{
            Location locationObject = groupManager.getLocation(domainId,groupId,locationId);

            SepmLocationDetails rawLocation = new SepmLocationDetails();
            rawLocation.setLocationId(locationId);
            rawLocation.setLocationName(locationObject.getName());
            // getString supplies the location's rules text, returned to the caller as the XML
            // field.
            rawLocation.setLocationRulesXml(locationObject.getString());
            return rawLocation;
        } catch (Exception ex) {
            logger.error("Failed to convert location object to xml string.", ex);
        }
        // Reached only when the try block threw. The constructor receives the message key itself,
        // not a bundle-resolved message.
        throw new UnprocessableException("error.policy.unexpected");
    }

    // Accepts the literal "default" without any lookup. Any other id must match one of the group's
    // location ids, ignoring case. A DAOException during the lookup is logged and raised as a
    // ServiceException, not as a missing location.
    private void verifyLocationIdExists(String domainId, String groupId, String locationId) throws ObjectNotFoundException, ServiceException {
        boolean isLocationFound = false;
        // "default" is matched case-sensitively here, while real location ids are compared
        // ignoring case in the loop below.
        if ("default".equals(locationId)) {
            isLocationFound = true;
        } else {
            // check if location ID exists for this group.. if not, throw exception
            try {
                SEPLocationsTO locationTxObj = groupManager.getSEPLocationByGroupId(domainId, groupId);

                for (SEPLocationTO locTxObj : locationTxObj.getSepmLocationList()) {
                    if (locTxObj.getSepLocationId().equalsIgnoreCase(locationId)) {
                        isLocationFound = true;
                        break;
                    }
                }
            } catch (DAOException e) {
                logger.error("GroupsController> verifyLocationIdExists>> Unable to read locations of the group.", e);
                // The ServiceException carries code 0 and keeps the DAOException as its cause.
                throw new ServiceException(rb.getMessage("error.policy.unexpected"), 0, e);
            }
        }
        if (!isLocationFound) {
            throw new ObjectNotFoundException(rb.getMessage("error.policy.invalidArgument.locationIdNotFound"));
        }
    }


    /**
     * Populate the SEP policy Id.
     * @param policyList policy list for client group.
     * @param policyType policy type.
     * @return SEP policy id.
     */
    private String populateSepPolicyId(List<PolicyTO> policyList, String policyType) {
        // get sep policy ID
        String policyId = null;
        // Returns the first exact short-name match and ignores any later duplicates. The result
        // stays null when nothing matches.
        for (PolicyTO policy : policyList) {
            if (policy.getShortName().equals(policyType)) {
                policyId = policy.getID();
                break;
            }
        }
        return policyId;
    }

    /**
     * Prefix each policy type with the given prefix.
     */
    private List<String> populateSepPoliciesList(Set<String> policyTypes, String prefix) {
        // Example: prefix ".../locations/L1/policies/" and type "av" give
        // ".../locations/L1/policies/av". Order follows the set's iteration.
        List<String> policyTypeList = new ArrayList<String>();
        for(String supportedPolicyType : policyTypes)  {
            policyTypeList.add(prefix + supportedPolicyType);
        }
        return policyTypeList;
    }

    /**
     * A utility method to populate locationIdList with give prefix
     */
    private List<String> populateSepLocationIds(String prefix, SEPLocationsTO to, boolean containName) {
        List<String> locationIdList = new ArrayList<String>();

        // One entry per stored location, in the order of the transfer object's list.
        for (SEPLocationTO locTxObj : to.getSepmLocationList()) {
            if (containName) {
                locationIdList.add(locTxObj.getSepLocationName() + ": " + prefix + locTxObj.getSepLocationId());
            } else {
                locationIdList.add(prefix + locTxObj.getSepLocationId());
            }
        }

        return locationIdList;
    }

    /**
     * Maps only the current page's content. The caller rebuilds the paging metadata from the
     * source page's total.
     */
    private List<Group> populateModel(Page<ClientGroupTO> queriedGroups) throws RootException {
        List<Group> returnGroup = new ArrayList<Group>();
        Group group = null;
        // populateGroupData returns null only for a null element; such a null would be added to
        // the list as is.
        for (ClientGroupTO queriedGroup : queriedGroups.getContent()) {
            group = populateGroupData(queriedGroup);
            returnGroup.add(group);
        }

        return returnGroup;
    }

    /**
     * Populate group recursively.
     */
    private Group populateGroupRecursively(ClientGroupTreeNode groupTreeRoot) throws RootException {
        // Builds the group for this node, then recurses into each child in enumeration order. A
        // leaf leaves childGroups unset rather than an empty list.
        Group group = new Group();
        ClientGroupTO source = groupTreeRoot.getUserObject();
        group.setId(source.getId());
        group.setFullPathName(source.getFullPath());
        group.setName(source.getName());
        group.setDescription(source.getDescription());
        group.setCreated(source.getCreatedAt());
        // createdBy is trimmed here, but populateGroupData copies it unchanged.
        group.setCreatedBy(source.getCreatedBy().trim());
        group.setLastModified(source.getLastModifiedAt());
        group.setPolicySerialNumber(source.getProfileSerialNumber());
        group.setPolicyDate(source.getPolicyLastUpdated());
        group.setCustomIpsNumber(source.getIpsSerialNumber());
        group.setNumberOfPhysicalComputers(source.getCountComputers());
        group.setNumberOfRegisteredUsers(source.getCountRegisteredUsers());
        group.setPolicyInheritanceEnabled(source.isPolicyInheritanceEnabled());
        DomainSummary domainSummary = new DomainSummary();
        domainSummary.setId(source.getDomainId());
        domainSummary.setName(source.getDomainName());
        group.setDomain(domainSummary);

        // The child check avoids creating an empty child list for leaves. Recursion depth equals
        // the depth of the group tree.
        if (0 != groupTreeRoot.getChildCount()) {
            List<Group> childGroups = new ArrayList<Group>();
            Enumeration<ClientGroupTreeNode> childrenGroups = groupTreeRoot.getChildren();
            while (childrenGroups.hasMoreElements()) {
                ClientGroupTreeNode childGroup = childrenGroups.nextElement();
                Group child = populateGroupRecursively(childGroup);
                childGroups.add(child);
            }
            group.setChildGroups(childGroups);
        }

        return group;
    }

    /**
     * Get group settings for specified group id and location id.
     *
     * @param groupId            the specified group id.
     * @param locationId         the specified location id.
     * @param locationIdNullable allow null locationId if locationIdNullable is true
     * @return specified group settings.
     * @throws ServiceException                if has any unexpected exception.
     * @throws InvalidArgumentServiceException includes argument error message.
     * @throws InsufficientAuthenticationException   if has insufficient authentication.
     * @throws ObjectNotFoundException                   if object not found for query.
     * @throws DAOException                    if has any data access for DAO.
     * @throws AuthorizationException                    if authentication is failed.
     * @throws InvalidArgumentException                  if has any invalid argument.
     */
    @SuppressWarnings("ConstantConditions")
    private Settings<GroupSettingsConfiguration, Object> getGroupSettings(String groupId, String locationId, boolean locationIdNullable, String remoteAddress)
            throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException,
            AuthorizationException, InvalidArgumentException {

        // The domain is resolved from the security context only; this path has no domain
        // parameter.
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        ArgumentValidator.validateArgument(groupId, "groupId");
        ArgumentValidator.validateArgument(domainId, "domainId");
        // "default" skips the argument check even when locationIdNullable is false. With true, no
        // location check runs at all.
        if (!locationIdNullable && !"default".equals(locationId)) {
            ArgumentValidator.validateArgument(locationId, "locationId");
        }

        logger.debug("GroupsController> getGroupSettings>> domainId: " + domainId + ", groupId:" + groupId + ", locationId:" + locationId);

        // All sections are assembled, and the read is audited, in populateGroupSettings.
        return populateGroupSettings(domainId, groupId, locationId, remoteAddress);
    }

    /**
     * Reads the stored external communication object and maps its low bandwidth and private cloud
     * parts through populateSettings. A missing object gives ObjectNotFoundException carrying the
     * message key. The overload that takes the domain id first instead substitutes an empty
     * object.
     */
    @SuppressWarnings("ConstantConditions")
    private Settings<ExternalCommunicationSettings, Object> getExternalCommunicationSettings(String groupId, String locationId, boolean locationIdNullable)
            throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException {

        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        ArgumentValidator.validateArgument(groupId, "groupId");
        ArgumentValidator.validateArgument(domainId, "domainId");
        if (!locationIdNullable && !"default".equals(locationId)) {
            ArgumentValidator.validateArgument(locationId, "locationId");
        }

        logger.debug("GroupsController> getExternalCommunicationSettings>> domainId: " + domainId + ", groupId:" + groupId + ", locationId:" + locationId);

        //get external communication from sepm, it should register in DB already.
        ExternalCommunication externalCommunication = policyManager.getExternalCommunicationSettings(domainId, groupId, locationId);
        // Only a missing object fails here. A present object whose server type is neither ATP nor
        // INSIGHT fails later, inside populateSettings.
        if (externalCommunication == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }
        //populate settings.
        return populateSettings(externalCommunication);
    }

    /**
     * Partial update used by both external communication PATCH endpoints. A low bandwidth section
     * always fails with ValidationException. Otherwise the stored object changes only when a
     * private cloud section is present: its flags, server type and server groups are merged, one
     * audit row is written and the object is saved. Without a private cloud section nothing is
     * saved or audited.
     */
    private void patchExternalCommunicationSettings(String groupId, String locationId, boolean locationIdNullable, Settings<ExternalCommunicationSettings, Object> settings, String url,
                                                    String method, String remoteHostAddr) throws InvalidArgumentServiceException, ServiceException,
            InsufficientAuthenticationException, ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException, ValidationException {

        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        ArgumentValidator.validateArgument(domainId, "domainId");
        ArgumentValidator.validateArgument(groupId, "groupId");
        if (!locationIdNullable && !"default".equals(locationId)) {
            ArgumentValidator.validateArgument(locationId, "locationId");
        }
        ExternalCommunicationSettings ecSettings = null;
        // auditLogged is local to this call, so it can only keep the same call from writing a
        // second audit row.
        boolean auditLogged = false;
        ExternalCommunication externalCommunication = null;
        ecSettings = settings.getConfiguration();

        // The low bandwidth check comes before any read. A rejected payload never touches the
        // stored object.
        if (ecSettings != null && ecSettings.getLowBandwidth() != null) {
            throw new ValidationException("Low Bandwidth settings are not allowed.");
        }
        if (ecSettings != null && ecSettings.getPrivateCloud() != null) {
            // The stored object is read only when there is something to merge; its other sections
            // are preserved by the merge.
            externalCommunication = policyManager.getExternalCommunicationSettings(domainId, groupId, locationId);
            if (externalCommunication == null) {
                throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
            }
            //merge to sepm object.
            mergeExternalCommunication(ecSettings, externalCommunication);
            //register audit logging in database.
            if (auditLogged == false) {
                policyManager.auditLogToDatabase(remoteHostAddr, "/api/v1/groups/" + url, method);
                auditLogged = true;
            }
            //update external communication settings.
            policyManager.updateExternalCommunicationSettings(domainId, groupId, locationId, externalCommunication);
        }

    }

    /**
     * update group level settings like communication, external communication, password, client log, live update content and general settings.
     * @param groupId                   : group id, a 32 character hexadecimal value, identifies the group.
     * @param locationId                : location id, a 32 character hexadecimal value, identifies the locationId, "default" can be used to indicate group level settings
     * @param locationIdNullable        : true, if the location id is not validated. Otherwise, it should be set to false.
     * @param settings                  : Settings object, reference from common schema defined in policies module.
     * @param url                       : request path, appended to the groups resource path in the audit log.
     * @param method                    : Http Method
     * @param remoteHostAddr            : remote host address.
     * @throws ServiceException         : Thrown for service-layer exceptions.  
     * @throws ObjectNotFoundException  : Thrown when a requested object is not found. 
     * @throws DAOException             : Thrown for persistence layer exceptions. 
     * @throws PolicyLockedException    : Thrown when the policy is locked by inheritance.
     */
    private void patchSettings(String groupId, String locationId, boolean locationIdNullable, @Valid Settings<GroupSettingsConfiguration, Object> settings, String url, String method, String remoteHostAddr)
            throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException, ValidationException, AuthorizationException {

        logger.debug("GroupsController:patchSettings - patchSettings start");
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);
        ArgumentValidator.validateArgument(domainId, "domainId");
        ArgumentValidator.validateArgument(groupId, "groupId");
        if (!locationIdNullable && !("default".equals(locationId))) {
            ArgumentValidator.validateArgument(locationId, "locationId");
        }
        // check whether a policy can be edited or not
        policyManager.validatePolicyInheritance(domainId, groupId);

        // Without a configuration the call only logs an error. Nothing is saved and no audit row
        // is written.
        if (settings.getConfiguration() != null) {
            // One agent policy object is loaded and shared by the password, client log, content
            // and general updates. Each of those saves the same object, so every save also carries
            // the sections merged before it.
            SemAgentPolicy agentPolicy = policyManager.getSemAgentPolicy(domainId, groupId);
            if (agentPolicy == null) {
                logger.error("GroupsController> patchSettings >> Unable to locate agent policy of a given group and domain.");
                throw new ServiceException(rb.getMessage("settings.internal.error"));
            }

            // Sections run in a fixed order: communication, external communication, password,
            // client log, content, then general. Each persists through its own call, and the audit
            // row is written only after all of them returned without an exception.
            GroupSettingsConfiguration settingsConfiguration = settings.getConfiguration();
            if (settingsConfiguration == null) {
                logger.error("GroupsController> patchSettings >> Invalid Payload specified.");
                throw new ValidationException(rb.getMessage("settings.invalid.payload"));
            }

            /** Update the client communication settings */
            if (settingsConfiguration.getCommunicationSettings() != null)
                updateCommunicationSettings(groupId, domainId, locationId, settings.getConfiguration().getCommunicationSettings(), url, method, remoteHostAddr, agentPolicy.getId());

            /** Update the client external communication settings */
            if (settingsConfiguration.getExternalCommunicationSettings() != null)
                updateAllExternalCommunicationSettings(groupId, domainId, locationId, settings.getConfiguration().getExternalCommunicationSettings(), agentPolicy.getId());

            /** Update password settings. */
            if (settingsConfiguration.getPasswordProtection() != null)
                updatePasswordSettings(agentPolicy, groupId, domainId, settings.getConfiguration().getPasswordProtection());
            
            /** Update the client log settings */
            if (settingsConfiguration.getClientLog() != null)
                updateClientLogSettings(agentPolicy, groupId, domainId, settings.getConfiguration().getClientLog());

            /** Update the LU content settings. */
            if (settingsConfiguration.getLiveUpdateContentSettings() != null)
                updateLuContentSettings(agentPolicy, groupId, domainId, settings.getConfiguration().getLiveUpdateContentSettings());

            /** update the general settings (restart, security settings, tamperProtection)*/
            if (settingsConfiguration.getGeneralSettings() != null)
                updateGeneralSettings(agentPolicy, groupId, domainId, settings.getConfiguration().getGeneralSettings());
            
            // record the request in the audit log
            policyManager.auditLogToDatabase(remoteHostAddr, "/api/v1/groups/" + url, method);
        }
        else {
            logger.error("GroupsController:patchSettings - no patchSettings provided");
        }
        // Logged on both paths, including when no configuration was given.
        logger.debug("GroupsController:patchSettings - patchSettings end");
    }
     
    /**
     * get and update client logging settings
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param logSettings                   : logSettings object
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws InvalidArgumentServiceException : Thrown when invalid data is passed in inputs with models specified in the service layer.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     * @throws AuthorizationException       : Thrown when the user is not authorized to perform an operation.
     */
    private void updateClientLogSettings(SemAgentPolicy agentPolicy, String groupId, String domainId, ClientLog logSettings) throws DAOException, InvalidArgumentServiceException, PolicyLockedException, InvalidArgumentException,
            ServiceException, AuthorizationException {

        logger.debug("GroupsController> updateClientLogSettings start");

        if (logSettings != null) {

            logger.debug("GroupsController> updateClientLogSettings . fetching sepm client log setting");
            // The log object belongs to the shared agent policy, so the merge edits it in place.
            // When it is missing, a new Log is created and attached below.
            Log sepmLogSettings = agentPolicy.getLog();

            /**
             * For groups with no log settings specified,
             * create a default Log object
             */
            if (sepmLogSettings == null)
                sepmLogSettings = new Log();

            /** merge client log settings into sepm format. */
            logger.debug("GroupsController> updateClientLogSettings >> Merging client log settings");
            // mergeClientLogSettings reads the upload, system, security, traffic, packet and
            // behavior sub-settings of this Log and writes into them.
            mergeClientLogSettings(logSettings, sepmLogSettings);
            agentPolicy.setLog(sepmLogSettings);

            /** Update to the common structure */
            policyManager.updateTopLevelObject(agentPolicy, domainId);

            logger.debug("GroupsController> updateClientLogSettings >> updated client log settings into sepm");

            // Arguments for the server policy log entry: not a password change, not location
            // specific, with an empty type and location name.
            boolean isPassword = false;
            boolean isLocationSpecific = false;
            final String policyType = "";
            String locationName = "";
            // Written after the save, so it is written only once updateTopLevelObject has
            // returned.
            policyManager.createEntryInServerPolicyLogForGroupsLocationsSettings(isPassword, isLocationSpecific, agentPolicy.getId(), policyType, locationName);        
        }
        else {
            //In case no client log settings were given, do nothing
            logger.debug("GroupsController> updateClientLogSettings >> client log settings not specified");
        }

        logger.debug("GroupsController> updateClientLogSettings end");
    }
    
    /**
     * get and update password settings
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param passwordProtection            : passwordProtection object
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws InvalidArgumentServiceException : Thrown when invalid data is passed in inputs with models specified in the service layer.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     */
    private void updatePasswordSettings(SemAgentPolicy agentPolicy, String groupId, String domainId, PasswordProtection passwordProtection) throws DAOException, InvalidArgumentServiceException, PolicyLockedException, InvalidArgumentException,
            ServiceException {
        logger.debug("GroupsController> updatePasswordSettings start");

        if (passwordProtection != null) {
            logger.debug("GroupsController> updatePasswordSettings . fetching sepm password protection setting");
            // The schema PasswordProtection is fully qualified because the API model of the same
            // simple name is imported.
            com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection sepmPasswordProtection = agentPolicy.getOptPasswordProtection();

            /**
             * For groups with no password settings specified,
             * create default object
             */
            if (sepmPasswordProtection == null)
                sepmPasswordProtection = new com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection();

            logger.debug("GroupsController> updatePasswordSettings >> Merging password settings");

            // The merge, save and log entry share one try. Hashing failures and an
            // AuthorizationException are both reported as ServiceException with the
            // password.internal.error message, and the cause is only logged.
            try {

                mergePasswordSettings(passwordProtection, sepmPasswordProtection);
                agentPolicy.setOptPasswordProtection(sepmPasswordProtection);
                policyManager.updateTopLevelObject(agentPolicy, domainId);
                logger.debug("GroupsController> updatePasswordSettings >> updated password settings into sepm");

                // true here, unlike the other sections, marks the server policy log entry as a
                // password change.
                boolean isPassword = true;
                boolean isLocationSpecific = false;
                final String policyType = "";
                String locationName = "";
                policyManager.createEntryInServerPolicyLogForGroupsLocationsSettings(isPassword, isLocationSpecific, agentPolicy.getId(), policyType, locationName);
            }
            catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                logger.error("GroupsController> updatePasswordSettings >> password settings error"+e.getMessage());
                throw new ServiceException(rb.getMessage("password.internal.error"));
            }
            catch (AuthorizationException e) {
                logger.error("GroupsController> updatePasswordSettings >> cannot create audit log: " + e.getMessage());
                throw new ServiceException(rb.getMessage("password.internal.error"));
            }
        }
        else {
            //In case of no specific password was given, do nothing
            logger.debug("GroupsController> updatePasswordSettings >> password settings not specified");
        }

        logger.debug("GroupsController> updatePasswordSettings end");
    }
    
    /**
     * Merges the payload's communication fields and server list reference into the stored
     * communication object of the location, then saves it. A null payload is replaced by an empty
     * one, which merges nothing. If nothing is stored for the location, the payload is ignored
     * without error.
     */
    private void updateCommunicationSettings(String groupId, String domainId, String locationId, CommunicationSettings communicationSettings, String url, String method, String remoteHostAddr, String policyId) throws ValidationException,
            InvalidArgumentServiceException, ObjectNotFoundException, InvalidArgumentException, PolicyLockedException, DAOException, AuthorizationException {

        logger.debug("GroupsController> updateCommunicationSettings start");

        /**
         * For groups with no communication settings specified,
         * create a default object
         */
        if (communicationSettings == null)
            communicationSettings = new CommunicationSettings();

        logger.debug("GroupsController> updateCommunicationSettings . fetching sepm communication setting");

        // Three-argument overload with the domain first. getGroupCommunication uses the
        // two-argument form, which takes the group first.
        Communication sepmCommunicationSettings = policyManager.getCommunicationSettings(domainId, groupId, locationId);
        if (sepmCommunicationSettings != null) {
            logger.debug("GroupsController> updateCommunicationSettings >> Merging communication settings");

            /** merge communication settings into sepm format. */
            mergeCommunicationSettings(communicationSettings, sepmCommunicationSettings);

            /** merge server list into sepm format. */
            updateSemServerList(sepmCommunicationSettings, communicationSettings, groupId, domainId, locationId);

            /** populate the updated communication setting. */
            policyManager.updateCommunicationSettings(domainId, groupId, locationId, sepmCommunicationSettings);
            // Reached only after the merge, the server list update and the save all succeeded.
            logger.debug("GroupsController> updateCommunicationSettings >> updated communication settings into sepm");
        }
        else {
            //In case no sepm communication settings were found, do nothing
            logger.debug("GroupsController> updateCommunicationSettings >> communication settings not specified");
        }

        logger.debug("GroupsController> updateCommunicationSettings end");
    }

    /**
     * update general settings like reboot options, security option and tamper protection.
     * @param agentPolicy : SemAgentPolicy object, representing sem policy configuration settings
     * @param groupId : group id, a 32 character hexadecimal value, identifies the group
     * @param domainId : domainId, a 32 character hexadecimal value, identifies the domain
     * @param generalSettings : generalSettings object
     * @throws ObjectNotFoundException : Thrown when a requested object is not found.
     * @throws InvalidArgumentException : Thrown when one of the required parameters is missing.
     * @throws PolicyLockedException    : Thrown when the policy is locked by inheritance.
     * @throws DAOException : Thrown for persistence layer exceptions.
     * @throws ServiceException : Thrown for service-layer exceptions.
     **/
    private void updateGeneralSettings(SemAgentPolicy agentPolicy, String groupId, String domainId, GeneralSettings generalSettings) throws ObjectNotFoundException, InvalidArgumentException, PolicyLockedException, DAOException,
            ValidationException, InvalidArgumentServiceException, ServiceException {

        logger.debug("GroupsController> updateGeneralSettings start.");

        if (generalSettings != null) {

            // Each sub-update saves the agent policy itself and returns true. One server policy
            // log entry is therefore written if restart, security settings or tamper protection is
            // present.
            boolean hasBeenUpdated = false;
            /** save reboot settings */
            if (generalSettings.getRestart() != null)
                hasBeenUpdated |= updateRebootSettings(agentPolicy, domainId, groupId, generalSettings);

            /** save security settings */
            if (generalSettings.getSecuritySettings() != null)
                hasBeenUpdated |= updateSecuritySettings(agentPolicy, domainId, groupId, generalSettings.getSecuritySettings());

            /** update tamper protection options */
            if (generalSettings.getTamperProtection() != null)
                hasBeenUpdated |= updateTamperProtectionSettings(agentPolicy, domainId, groupId, generalSettings.getTamperProtection());

            if (hasBeenUpdated == true) {
                boolean isPassword = false;
                boolean isLocationSpecific = false;
                final String policyType = "";
                String locationName = "";

                try {
                    // A failure to write the log entry comes after the sub-updates were saved and
                    // is reported as ServiceException with settings.internal.error.
                    policyManager.createEntryInServerPolicyLogForGroupsLocationsSettings(isPassword, isLocationSpecific, agentPolicy.getId(), policyType, locationName);
                }
                catch (AuthorizationException e) {
                    logger.error("GroupsController> updateGeneralSettings >> cannot create audit log: " + e.getMessage());
                    throw new ServiceException(rb.getMessage("settings.internal.error"));
                }
            }
        }
        else {
            logger.debug("GroupsController> updateGeneralSettings >>General Settings not specified.");
        }
        logger.debug("GroupsController> updateGeneralSettings end.");
    }

    /**
     * update tamper protection settings
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param tamperProtection              : tamper protection options object
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws InvalidArgumentServiceException : Thrown when invalid data is passed in inputs with models specified in the service layer.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     * @throws ValidationException          : Thrown when invalid data is passed in inputs with models specified in the service layer.
     */
    private boolean updateTamperProtectionSettings(SemAgentPolicy agentPolicy, String domainId, String groupId, TamperProtection tamperProtection) throws DAOException, InvalidArgumentServiceException, PolicyLockedException, InvalidArgumentException,
            ServiceException, ValidationException {

        /** update tamper protection options */
        logger.debug("GroupsController> updateTamperProtectionSettings . fetching tamper protection options setting");

        /** fetch existing tamper protection options and merge it. */
        TamperProtectionPolicy sepmTamperProtection = agentPolicy.getOptTamperProtectionPolicy();

        /** For groups with no tamper protection settings specified, create a default object */
        if (sepmTamperProtection == null)
            sepmTamperProtection = new TamperProtectionPolicy();

        logger.debug("GroupsController> updateTamperProtectionSettings >> Merging tamper protection options settings");

        /** merge tamper protection settings into sepm format. */
        mergeTamperProtectionSettings(tamperProtection, sepmTamperProtection);
        // The merged object is attached to the shared policy before the save, covering the case
        // where it was newly created.
        agentPolicy.setOptTamperProtectionPolicy(sepmTamperProtection);

        /** Update to the common structure */
        policyManager.updateTopLevelObject(agentPolicy, domainId);

        logger.debug("GroupsController> updateTamperProtectionSettings >> updated tamper protection options into sepm");

        // Returns true unconditionally; a failure shows up as an exception, not as false.
        return true;
    }

    /**
     * This method updates reboot settings of an agent policy
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param generalSettings               : generalSettings object, representing general security settings
     * @throws ObjectNotFoundException      : Thrown when a requested object is not found.
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws InvalidArgumentServiceException : Thrown when invalid data is passed in inputs with models specified in the service layer.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     * @throws ValidationException          : Thrown when invalid data is passed in inputs with models specified in the service layer.
     */
    private boolean updateRebootSettings(SemAgentPolicy agentPolicy, String domainId, String groupId, GeneralSettings generalSettings) throws ObjectNotFoundException, DAOException, ValidationException, InvalidArgumentServiceException,
            PolicyLockedException, InvalidArgumentException, ServiceException {
        logger.debug("GroupsController> updateRebootSettings . fetching sepm reboot options setting");

        /** get the current reboot options from sepm. */
        RebootOptions sepmRebootOptions = agentPolicy.getOptRebootOptions();

        /** For groups with no reboot settings specified, create a default object */
        if (sepmRebootOptions == null)
            sepmRebootOptions = new RebootOptions();

        logger.debug("GroupsController> updateRebootSettings >> Merging reboot options settings");

        // mergeRebootOptions can throw after writing some fields. The assignment and save below
        // happen only if it returns normally.
        mergeRebootOptions(generalSettings, sepmRebootOptions);
        agentPolicy.setOptRebootOptions(sepmRebootOptions);

        /** Update to the common structure */
        policyManager.updateTopLevelObject(agentPolicy, domainId);

        logger.debug("GroupsController> updateRebootSettings >> updated reboot options into sepm");

        // Same contract as the other sub-updates: true or an exception.
        return true;
    }

    /**
     * This method updates pre starting protection settings
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param securitySettings              : security settings
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     * @throws ValidationException          : Thrown when invalid data is passed in inputs with models specified in the service layer.
     */
    private boolean updateSecuritySettings(SemAgentPolicy agentPolicy, String domainId, String groupId, SecuritySettings securitySettings) throws DAOException, PolicyLockedException, InvalidArgumentException, ServiceException, ValidationException {
        /** fetch existing prestarting protection and merge it. */
        PrestartingProtection sepmSecurityProtection = agentPolicy.getOptPrestartingProtection();

        /** For groups with no security settings specified, create object */
        if (sepmSecurityProtection == null)
            sepmSecurityProtection = new PrestartingProtection();

        logger.debug("GroupsController> updateSecuritySettings >> Merging security settings");

        /** map the stopped mode into sepm format. */
        SecuritySettings.stoppedModeEnum stoppedMode = securitySettings.getStoppedMode();
        // ALLOW turns protection off with initial traffic allowed. BLOCK turns it on with initial
        // traffic blocked. ALLOW_STARTUP_ONLY turns it on with initial traffic allowed.
        switch (stoppedMode) {
            case ALLOW:
                sepmSecurityProtection.setOptEnable(false);
                sepmSecurityProtection.setOptAllowInitTraffic(true);
                break;
            case BLOCK:
                sepmSecurityProtection.setOptEnable(true);
                sepmSecurityProtection.setOptAllowInitTraffic(false);
                break;
            case ALLOW_STARTUP_ONLY:
                sepmSecurityProtection.setOptEnable(true);
                sepmSecurityProtection.setOptAllowInitTraffic(true);
                break;
            default:
                throw new ValidationException(rb.getMessage("security.settings.internal.error"));
        }
        securitySettings.getSecureCommunications();
        agentPolicy.setOptPrestartingProtection(sepmSecurityProtection);

        // Every security settings update attaches a new certificate setting with signature
        // validation on. This replaces whatever certificate setting the policy held before.
        ServerCertificate certificate = new ServerCertificate();
        certificate.setOptEnableSignatureValidation(true);
        agentPolicy.setOptServerCertificate(certificate);
        /** Update to the common structure */
        policyManager.updateTopLevelObject(agentPolicy, domainId);

        logger.debug("GroupsController> updateSecuritySettings >> updated security settings options into sepm");


        return true;
    }

    /**
     * Links the agent policy to the LiveUpdate content policy whose name matches the given description.
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param luContentSettings             : LiveUpdate Content settings object
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws ObjectNotFoundException      : Thrown when no matching LiveUpdate content policy is found.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws InvalidArgumentServiceException : Thrown when invalid data is passed in inputs with models specified in the service layer.
     * @throws AuthorizationException       : Thrown when the user is not authorized to perform an operation.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     * @throws ValidationException          : Thrown when invalid data is passed in inputs with models specified in the service layer.
     */

    private void updateLuContentSettings(SemAgentPolicy agentPolicy, String groupId, String domainId, LiveUpdateContentSettings luContentSettings) throws DAOException, ObjectNotFoundException, PolicyLockedException,
            InvalidArgumentException, InvalidArgumentServiceException, AuthorizationException, ServiceException, ValidationException {

        logger.debug("GroupsController> updateLuContentSettings start");

        // A null payload leaves the stored content selection untouched and writes no log entry.
        if (luContentSettings != null) {

            logger.debug("GroupsController> updateLuContentSettings . fetching sepm luContent.");

            /* Fetch existing luContent Selection */
            LuContentSelection sepmLuContentSelection = agentPolicy.getOptLuContentSelection();

            /** For groups with no Lucontent settings specified, create a default object */
            if (sepmLuContentSelection == null)
                sepmLuContentSelection = new LuContentSelection();

            /* Do validation of description */
            if (StringUtils.isBlank(luContentSettings.getDescription())) {
                // A blank description is rejected before the policy list is read.
                logger.error("Invalid description of LU content policy:lucontent");
                throw new ValidationException(rb.getMessage("lu.error.group.invalidName"));
            }

            boolean policyFound = false;
            // Summaries of all LuContentPolicy objects of the domain. The payload description is
            // matched against their names.
            List<TopLevelObject> policies = policyManager.getSummaryForAllPolicies("LuContentPolicy", domainId);

            if (policies != null && policies.size() > 0) {
                ObjReference objRef = null;
                com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes metadata = null;
                for (TopLevelObject policyObject : policies) {
                    metadata = policyObject.getMetadataAttributes();
                    // Names match ignoring case. The stored reference takes the payload's
                    // spelling, not the stored policy name's spelling.
                    if (luContentSettings.getDescription().equalsIgnoreCase(metadata.getName())) {
                        policyFound = true;
                        objRef = new ObjReference();
                        objRef.setTargetType("LuContentPolicy");
                        objRef.setTargetId(policyObject.getId());
                        objRef.setName(luContentSettings.getDescription());
                        sepmLuContentSelection.setObjReference(objRef);
                        agentPolicy.setOptLuContentSelection(sepmLuContentSelection);
                        /** Update to the common structure */
                        policyManager.updateTopLevelObject(agentPolicy, domainId);

                        boolean isPassword = false;
                        boolean isLocationSpecific = false;
                        final String policyType = "";
                        String locationName = "";
                        policyManager.createEntryInServerPolicyLogForGroupsLocationsSettings(isPassword, isLocationSpecific, agentPolicy.getId(), policyType, locationName);
                        break;
                    }
                }
            }
            else {
                // An empty or null policy list is reported the same way as a list without a
                // matching name.
                logger.error("Requested a policy type does not exist:lucontent");
                throw new ObjectNotFoundException(rb.getMessage("lu.error.group.policyNotExist"));
            }
            // Covers a non-empty policy list where no name matched; nothing was saved in that
            // case.
            if (!policyFound) {
                logger.error("Requested a policy type does not exists.:lucontent");
                throw new ObjectNotFoundException(rb.getMessage("lu.error.group.policyNotExist"));
            }
        }
        else {
            logger.debug("GroupsController> updateLuContentSettings >> luContent settings not specified");
        }

        logger.debug("GroupsController> updateLuContentSettings end");
    }

    /**
     * This method updates the low bandwidth and external communication settings.
     */
    private void updateAllExternalCommunicationSettings(String groupId, String domainId, String locationId, ExternalCommunicationSettings settings, String policyId) throws DAOException, ObjectNotFoundException,
            PolicyLockedException, InvalidArgumentException, InvalidArgumentServiceException, ValidationException, ServiceException, AuthorizationException {

        // The low bandwidth check runs first, so a payload with a low bandwidth section fails
        // before any external communication data is saved.
        logger.debug("GroupsController> updateAllExternalCommunicationSettings start");

        /** Fill/save the low bandwidth settings to the database */
        updateLowBandwidth(settings);

        /** Fill/save the external communications settings to the database */
        updateExternalCommunications(groupId, domainId, locationId, settings);

        logger.debug("GroupsController> updateAllExternalCommunicationSettings End");
    }

    /**
     * Used by the settings PATCH. It loads the stored object, or creates a new one, merges private
     * cloud data, telemetry and submission flags, the macProxy section and the regular HTTP and
     * HTTPS proxy pair, then saves once.
     */
    private void updateExternalCommunications(String groupId, String domainId, String locationId, ExternalCommunicationSettings ecSettings) throws ObjectNotFoundException, DAOException, InvalidArgumentServiceException, PolicyLockedException, InvalidArgumentException, ServiceException, ValidationException {
        if (ecSettings != null) {
            ExternalCommunication externalCommunication = policyManager.getExternalCommunicationSettings(domainId, groupId, locationId);
            LuHttpProxy sepmHttpProxy = null;
            LuHttpsProxy sepmHttpsProxy = null;
            MacProxySettings sepmMacProxy = null;
            LuHttpProxy sepmMacHttpProxy = null;

            // With nothing stored yet, every merge starts from an empty object, so only the
            // payload's values end up set.
            if (externalCommunication == null) {
                externalCommunication = new ExternalCommunication();
            }

            // Process external communication settings
            mergeExternalCommunication(ecSettings, externalCommunication);

            // Process Telemetry settings
            mergeSubmissions(ecSettings, externalCommunication);
            // Process MacProxy settings
            sepmMacProxy = externalCommunication.getOptMacProxySettings();
            // The macProxy settings container is always attached below, even if the payload has no
            // macProxy section.
            if (sepmMacProxy == null) {
                sepmMacProxy = new MacProxySettings();
            }

            // A missing stored Mac HTTP proxy is created only when the request carries a Mac proxy.
            sepmMacHttpProxy = sepmMacProxy.getOptLuHttpProxy();
            if (sepmMacHttpProxy == null && ecSettings.getMacProxy() != null) {
                sepmMacHttpProxy = new LuHttpProxy();
            }
            // null for the HTTPS object makes mergeHttpProxy apply the macProxy values to the HTTP
            // proxy only. It then accepts only BASIC authentication for them.
            mergeHttpProxy(ecSettings.getMacProxy(), sepmMacHttpProxy, /*httpsProxy=*/null);
            // If no stored Mac HTTP proxy exists and none was sent, null is set back and the
            // container stays without an HTTP proxy.
            sepmMacProxy.setOptLuHttpProxy(sepmMacHttpProxy);
            externalCommunication.setOptMacProxySettings(sepmMacProxy);

            // Process Proxy settings
            sepmHttpProxy = externalCommunication.getOptLuHttpProxy();
            if (sepmHttpProxy == null) {
                sepmHttpProxy = new LuHttpProxy();
            }

            sepmHttpsProxy = externalCommunication.getOptLuHttpsProxy();
            if (sepmHttpsProxy == null) {
                sepmHttpsProxy = new LuHttpsProxy();
            }

            // The one payload proxy feeds both stored objects. Shared fields go to both; httpPort
            // goes only to HTTP; httpsPort goes to HTTP's https port and to HTTPS's port.
            mergeHttpProxy(ecSettings.getProxy(), sepmHttpProxy, sepmHttpsProxy);

            externalCommunication.setOptLuHttpProxy(sepmHttpProxy);
            externalCommunication.setOptLuHttpsProxy(sepmHttpsProxy);

            // Update external communication settings
            policyManager.updateExternalCommunicationSettings(domainId, groupId, locationId, externalCommunication);
            logger.debug("GroupsController> updateExternalCommunications >> Updated external communication settings.");
        } else {
            logger.debug("GroupsController> updateExternalCommunications>> No external communication settings specified");
        }
    }

    /**
     * Rejects any payload that carries a low bandwidth section; it never writes anything.
     */
    private void updateLowBandwidth(ExternalCommunicationSettings ecSettings)
            throws ValidationException {
        if (ecSettings != null && ecSettings.getLowBandwidth() != null) {
            logger.error("GroupsController> updateLowBandwidth>> Low Bandwidth settings are not allowed on SEPM.");
            throw new ValidationException(rb.getMessage("low.bandwidth.settings.error"));
        }
    }

    /**
     * Full replacement used by the external communication PUT endpoints. The cloud enrollment
     * check for low bandwidth values runs before group and location validation. The payload is
     * converted with defaults for every missing value, the audit row is written, and then the
     * object is saved.
     */
    private void updateExternalCommunicationSettings(String groupId, String locationId, boolean locationIdNullable, Settings<ExternalCommunicationSettings, Object> settings, String url, String method, String remoteHostAddr) throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException {
        //Get the domain id from Context
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);
        ArgumentValidator.validateArgument(domainId, "domainId");
        // Example: enableLowBandwidth=false alone needs no enrollment.
        // networkWeeklyBandwidthLimitKb=0 does, because any non-null limit counts.
        if (true == requiresCloudEnrollment(settings) && !cloudManager.isEnrolled(new GUID(domainId))) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }
        //Validate group id argument
        ArgumentValidator.validateArgument(groupId, "groupId");

        //Validate location id argument
        if (!locationIdNullable && !"default".equals(locationId)) {
            ArgumentValidator.validateArgument(locationId, "locationId");
        }

        // Conversion errors, such as an unknown server type or protocol, are thrown before the
        // audit row is written.
        ExternalCommunication externalCommunication = convertPayloadToExternalCommunication(settings);
        // Do audit log
        policyManager.auditLogToDatabase(remoteHostAddr, "/api/v1/groups/" + url, method);

        //Update external communication settings
        policyManager.updateExternalCommunicationSettings(domainId, groupId, locationId, externalCommunication);

    }

    /**
     * Merge amllowbandwidth tag in external communication object provided in rest api payload to external communication
     * object from sepm db
     *
     * @param settings
     * @param amlLowBandwidth
     * @throws InvalidArgumentServiceException
     */

    private void mergeAmlLowBandwidth(Settings<ExternalCommunicationSettings, Object> settings, AmlLowBandwidth amlLowBandwidth) throws InvalidArgumentServiceException {
        // A missing configuration leaves amlLowBandwidth untouched. Only non-null payload fields
        // overwrite stored values.
        ExternalCommunicationSettings ecSettings = settings.getConfiguration();
        if (ecSettings == null) {
            return;
        }

        LowBandwidthConfiguration lowBandwidth = ecSettings.getLowBandwidth();
        if (lowBandwidth != null) {
            Boolean enableLowBandwidth = lowBandwidth.getEnableLowBandwidth();
            if (enableLowBandwidth != null) {
                amlLowBandwidth.setOptEnableLowBandwidth(enableLowBandwidth);
            }

            Integer networkWeeklyBandwidthLimitKb = lowBandwidth.getNetworkWeeklyBandwidthLimitKb();
            if (networkWeeklyBandwidthLimitKb != null) {
                // Negative limits are rejected; 0 is accepted and stored.
                if (networkWeeklyBandwidthLimitKb < 0) {
                    throw new InvalidArgumentServiceException(rb.getMessage("error.groups.policy.config.lowbandwidth.invalidArgument.bandwidth"));
                }
                amlLowBandwidth.setOptNetworkWeeklyBandwidthLimitKb(networkWeeklyBandwidthLimitKb);
            }

            Boolean enableLowConnectivity = lowBandwidth.getEnableLowConnectivity();
            if (enableLowConnectivity != null) {
                amlLowBandwidth.setOptEnableLowConnectivity(enableLowConnectivity);
            }

            Boolean enableLowConnectivityClient = lowBandwidth.getEnableLowConnectivityClient();
            if (enableLowConnectivityClient != null) {
                amlLowBandwidth.setOptEnableLowConnectivityClient(enableLowConnectivityClient);
            }

            Vector<ContentThreshold> thresholdList = lowBandwidth.getContentThresholds();

            // Thresholds merge by moniker. A stored entry with the same moniker is removed and a
            // new one appended, so it moves to the end; monikers absent from the payload stay.
            if (!thresholdList.isEmpty()) {
                for (ContentThreshold threshold : thresholdList) {

                    // The count is re-read for each threshold because a removal in the previous
                    // round shrinks it.
                    int contentSize = amlLowBandwidth.getContentMinimumAgeCount();

                    for (int i = 0; i < contentSize; i++) {
                        ContentMinimumAge content = amlLowBandwidth.getContentMinimumAge(i);

                        if (content.getMoniker().equals(threshold.getMoniker())) {
                            //delete the object and replace with new one
                            amlLowBandwidth.removeContentMinimumAge(content);
                            // Only the first stored entry with this moniker is removed before the
                            // new one is added.
                            break;
                        }
                    }

                    ContentMinimumAge minimumAge = new ContentMinimumAge();
                    //if the moniker exists then update else make a new entry
                    minimumAge.setMoniker(threshold.getMoniker());
                    minimumAge.setMinimumAgeDays(threshold.getMinimumAgeDays());
                    amlLowBandwidth.addContentMinimumAge(minimumAge);

                }
            }

        }
    }

    /**
     * Merge submissions tag in external communication object provided in rest api payload to external communication
     * object from sepm db
     *
     * @param ecSettings
     * @param sepmExternalCommunication
     */
    private void mergeSubmissions(ExternalCommunicationSettings ecSettings, ExternalCommunication sepmExternalCommunication) {
        logger.debug("GroupsController> mergeSubmissions Start");

        //Handling insight tag on our own
        Boolean insight = ecSettings.getInsight();
        if (insight != null) {
            sepmExternalCommunication.setOptEnableReputation(insight);
        }

        Telemetry telemetry = ecSettings.getTelemetry();
        // Each telemetry flag maps to one stored flag: enabled to submissions, network to
        // intrusion prevention, process to SONAR advanced good, config to stat pings, clientData
        // to client data. A null value leaves the stored flag unchanged.
        if (telemetry != null) {
            // Enabled
            Boolean enable = telemetry.getEnabled();
            if (enable != null) {
                sepmExternalCommunication.setOptEnableSubmissions(enable);
            }

            // Reputation
            Boolean reputation = telemetry.getReputation();
            if (reputation != null) {
                sepmExternalCommunication.setOptEnableMrCleanSubmissions(reputation);
            }

            // Network
            Boolean network = telemetry.getNetwork();
            if (network != null) {
                sepmExternalCommunication.setOptEnableIntrusionPrevSubmissions(network);

            }

            // Process
            Boolean process = telemetry.getProcess();
            if (process != null) {
                sepmExternalCommunication.setOptEnableSONARAdvGoodSubmissions(process);
            }

            // Config
            Boolean config = telemetry.getConfig();
            if (config != null) {
                sepmExternalCommunication.setOptEnableStatPings(config);
            }

            // ClientData
            Boolean clientData = telemetry.getClientData();
            if (clientData != null) {
                sepmExternalCommunication.setOptEnableClientDataSubmissions(clientData);
            }

        }
        logger.debug("GroupsController> mergeSubmissions End");
    }

    /**
     * Merge proxy tag in external communication object provided in rest api payload to external communication object
     * from sepm db
     *
     * @param httpProxy
     * @param sepmHttpProxy
     * @param sepmHttpsProxy
     * @throws InvalidArgumentServiceException
     * @throws ValidationException
     */
    private void mergeHttpProxy(Proxy httpProxy, LuHttpProxy sepmHttpProxy, LuHttpsProxy sepmHttpsProxy) throws InvalidArgumentServiceException, ValidationException {
        logger.debug("GroupsController> mergeHttpProxy Start");
        if (httpProxy != null) {
            // The mode must be CUSTOM, NONE or SYSTEM and is copied to every proxy object that was
            // passed in.
            Integer mode = httpProxy.getHttpMode();
            if (mode != null) {
                // Proxy mode validation.
                if (mode != Proxy.CUSTOM && mode != Proxy.NONE && mode != Proxy.SYSTEM) {
                    throw new ValidationException(rb.getMessage("proxy.invalid.http.mode"));
                }

                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setMode(mode);
                }
                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setMode(mode);
                }
            }

            // Each proxy argument may be null. Every write is guarded separately, so the same code
            // serves the HTTP-only macProxy case.
            Boolean requireAuth = httpProxy.getHttpAuthRequired();
            if (requireAuth != null) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptRequireAuthentication(requireAuth);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptRequireAuthentication(requireAuth);
                }
            }

            Integer authType = httpProxy.getHttpAuthType();
            if (authType != null) {
                // authType validation
                // with an https proxy, NTLM and BASIC auth are accepted
                // without one, only BASIC auth is accepted
                if (sepmHttpsProxy != null) {
                    // Example: NTLM passes when an HTTPS object is given, as for the regular proxy
                    // pair, and fails for the macProxy call, which passes no HTTPS object.
                    if (authType != Proxy.NTLM && authType != Proxy.BASIC) {
                        throw new ValidationException(rb.getMessage("proxy.invalid.auth.type"));
                    }
                } else {
                    if (authType != Proxy.BASIC) {
                        throw new ValidationException(rb.getMessage("proxy.invalid.auth.type"));
                    }
                }

                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptAuthenticationType(authType);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptAuthenticationType(authType);
                }
            }

            // Blank strings are skipped, so an empty host in the payload keeps the stored host.
            String host = httpProxy.getHttpHost();
            if (!StringUtils.isBlank(host)) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptHost(host);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptHost(host);
                }
            }

            Integer port = httpProxy.getHttpPort();
            // The port is checked by its digit count: 99999 passes and 100000 fails. It is stored
            // as a string on the HTTP object only.
            if (port != null) {
                // Port length validation
                if (String.valueOf(port).length() > 5) {
                    throw new ValidationException(rb.getMessage("proxy.invalid.port.length"));
                }

                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptPort(port.toString());
                }
            }

            // The same digit-count check applies. The value becomes HTTP's https port and HTTPS's
            // main port.
            Integer httpsPort = httpProxy.getHttpsPort();
            if (httpsPort != null) {
                // Port length validation

                if (String.valueOf(httpsPort).length() > 5) {
                    throw new ValidationException(rb.getMessage("proxy.invalid.port.length"));
                }

                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptHttpsPort(httpsPort.toString());
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptPort(httpsPort.toString());
                }
            }

            // The plain user name is written first. The NTLM block below overwrites it whenever a
            // user name is given.
            String username = httpProxy.getHttpUserName();
            if (!StringUtils.isBlank(username)) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptUserName(username);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptUserName(username);
                }
            }

            String password = httpProxy.getHttpPassword();
            if (!StringUtils.isBlank(password)) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptPassword(password);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptPassword(password);
                }
            }

            // NTLM Domain
            String ntlmDomain = httpProxy.getHttpDomain();
            if (!StringUtils.isBlank(ntlmDomain)) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptNtlmDomainName(ntlmDomain);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptNtlmDomainName(ntlmDomain);
                }
            }

            // NTLM userName.
            // NTLM userName setting must come after the NTLM domain settings, for adding the leading domain string to user.
            String ntlmUserName = httpProxy.getHttpUserName();
            StringBuilder usernameWithDomain = new StringBuilder();
            if (!StringUtils.isBlank(ntlmUserName) && !StringUtils.isBlank(ntlmDomain)) {
                usernameWithDomain.append(ntlmDomain);
                usernameWithDomain.append("\\").append(ntlmUserName);
            } else {
                usernameWithDomain.append(ntlmUserName);
            }
            // This write replaces the username set above whenever a username is given.
            if (sepmHttpProxy != null && !StringUtils.isBlank(ntlmUserName)) {
                sepmHttpProxy.setOptUserName(usernameWithDomain.toString());
            }

            if (sepmHttpsProxy != null && !StringUtils.isBlank(ntlmUserName)) {
                sepmHttpsProxy.setOptUserName(usernameWithDomain.toString());
            }

            // NTLM password
            String ntlmPassword = httpProxy.getHttpPassword();
            // The same payload password fills both the plain and the NTLM password fields of each
            // proxy; the plain field was already set above.
            if (!StringUtils.isBlank(ntlmPassword)) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptNtlmPassword(ntlmPassword);
                    sepmHttpProxy.setOptPassword(ntlmPassword);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptNtlmPassword(ntlmPassword);
                    sepmHttpsProxy.setOptPassword(ntlmPassword);
                }
            }
        } else {
            logger.debug("GroupsController> mergeHttpProxy . No proxy setting provided.");
        }
        logger.debug("GroupsController> mergeHttpProxy End");
    }

    /**
     * Merge Communication object provided in payload to communication object from sepm db
     *
     * @param communicationSettings
     * @param sepmCommunicationSettings
     * @throws InvalidArgumentServiceException
     * @throws ValidationException
     */
    private void mergeCommunicationSettings(CommunicationSettings communicationSettings, Communication sepmCommunicationSettings) throws InvalidArgumentServiceException, ValidationException {
        logger.debug("GroupsController> mergeCommunicationSettings >> Start");

        // Only non-null payload values overwrite stored fields, so omitted fields keep their
        // stored values.
        Boolean downloadProfile = communicationSettings.getDownloadProfile();
        if (downloadProfile != null) {
            sepmCommunicationSettings.setOptDownloadProfile(communicationSettings.getDownloadProfile());
        }

        CommunicationSettings.ModeEnum modeEnum = communicationSettings.getMode();
        if (modeEnum != null) {
            // The enum's value, not its constant name, is stored as the mode.
            sepmCommunicationSettings.setMode(modeEnum.getValue());
        }

        //The payload names this setting appUpload; it is applied to the enable flag of the
        //existing AppUpload object of the policy, if there is one
        Boolean upload = communicationSettings.getAppUpload();
        if (upload != null) {
            AppUpload appUpload = sepmCommunicationSettings.getOptAppUpload();
            if (appUpload != null) {
                appUpload.setOptEnable(upload);
                sepmCommunicationSettings.setOptAppUpload(appUpload);
            }
        }

        Boolean randomizationEnabled = communicationSettings.getRandomizationEnabled();
        if (randomizationEnabled != null) {
            sepmCommunicationSettings.setOptRandomizationEnabled(randomizationEnabled);
        }

        Integer randomizationFrequency = communicationSettings.getRandomizationFrequency();
        if (randomizationFrequency != null) {
            // Only 0 and 1 pass: 2 and -1 both fail with the frequency message.
            if (randomizationFrequency > 1 || randomizationFrequency < 0) {
                throw new ValidationException(rb.getMessage("communication.invalid.randomization.frequency"));
            }
            sepmCommunicationSettings.setOptRandomizationFrequency(randomizationFrequency);
        }

        Integer randomizationTimeWindow = communicationSettings.getRandomizationRange();
        if (randomizationTimeWindow != null) {
            // The window must lie within 60..168000, bounds inclusive: 59 fails the minimum and
            // 168001 fails the maximum.
            if (randomizationTimeWindow < 60) {
                throw new ValidationException(rb.getMessage("communication.invalid.randomization.min.window"));
            }
            if (randomizationTimeWindow > 168000) {
                throw new ValidationException(rb.getMessage("communication.invalid.randomization.max.window"));
            }
            // A window valid on its own can still fail here. With frequency equal to
            // Communication.HOURS, 1800 is rejected and 3600 accepted.
            if (randomizationFrequency == Communication.HOURS && randomizationTimeWindow < 3600) {
                throw new ValidationException(rb.getMessage("communication.invalid.randomization.min.window"));
            }

            sepmCommunicationSettings.setOptRandomizationRange(randomizationTimeWindow);
        }

        Boolean allowClientUploadCriticalEventImmediately = communicationSettings.getAllowClientUploadCriticalEventImmediately();
        if (allowClientUploadCriticalEventImmediately != null) {
            sepmCommunicationSettings.setOptAllowClientUploadCriticalEventImmediately(allowClientUploadCriticalEventImmediately);
        }

        Boolean rememberCurrentGroup = communicationSettings.getRememberCurrentGroup();
        if (rememberCurrentGroup != null) {
            sepmCommunicationSettings.setOptRememberCurrentGroup(rememberCurrentGroup);
        }

        Boolean rememberCurrentPolicyMode = communicationSettings.getRememberCurrentPolicyMode();
        if (rememberCurrentPolicyMode != null) {
            sepmCommunicationSettings.setOptRememberCurrentPolicyMode(rememberCurrentPolicyMode);
        }

        Long pullModeFrequency = communicationSettings.getPullModeHeartbeatFreq();
        if (pullModeFrequency != null) {
            // Heartbeat bounds are inclusive: 60 and 168000 pass, 59 and 168001 fail.
            if (pullModeFrequency < 60L) {
                throw new ValidationException(rb.getMessage("communication.invalid.pull.mode.heartbeat.min.frequency"));
            }
            if (pullModeFrequency > 168000L) {
                throw new ValidationException(rb.getMessage("communication.invalid.pull.mode.heartbeat.max.frequency"));
            }

            sepmCommunicationSettings.setOptPollModeHeartbeatFreq(pullModeFrequency);
        }
        Long heartbeatFreq = communicationSettings.getUploadLogHeartbeatFreq();
        if (heartbeatFreq != null) {
            // The upload heartbeats share the 60..168000 bounds through validateFrequency and
            // reuse the pull-mode messages.
            validateFrequency(heartbeatFreq);
            sepmCommunicationSettings.setOptUploadLogHeartbeatFreq(heartbeatFreq);
        }

        Long uploadHeartbeatFreq = communicationSettings.getUploadOpStateHeartbeatFreq();
        if (uploadHeartbeatFreq != null) {
            validateFrequency(uploadHeartbeatFreq);
            sepmCommunicationSettings.setOptUploadOpStateHeartbeatFreq(uploadHeartbeatFreq);
        }

        Long uploadCmdHeartbeatFreq = communicationSettings.getUploadCmdStateHeartbeatFreq();
        if (uploadCmdHeartbeatFreq != null) {
            validateFrequency(uploadCmdHeartbeatFreq);
            sepmCommunicationSettings.setOptUploadCmdStateHeartbeatFreq(uploadCmdHeartbeatFreq);
        }

        logger.debug("GroupsController> mergeCommunicationSettings >> End");
    }

    /**
     * Both ends are inclusive. The messages are the pull-mode heartbeat ones whichever heartbeat
     * failed.
     */
    private void validateFrequency(Long value) throws ValidationException {
        if (value < 60l) {
            throw new ValidationException(rb.getMessage("communication.invalid.pull.mode.heartbeat.min.frequency"));
        } else if (value > 168000l) {
            throw new ValidationException(rb.getMessage("communication.invalid.pull.mode.heartbeat.max.frequency"));
        }
    }

    /**
     * Points the communication object's server list reference at the list named in the payload. A
     * list whose name matches exactly, ignoring case, is searched first. If none matches and the
     * name begins with the bundle's default list prefix, the site's default list is looked up. If
     * neither is found, the request fails with ObjectNotFoundException.
     */
    private void updateSemServerList(Communication comm, CommunicationSettings settings
            , String groupId, String domainId ,String locationId)
            throws InvalidArgumentException, AuthorizationException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException, PolicyLockedException {
        boolean policyFound = false;
        ServerListSummary semServer = settings.getSemServer();
        if (semServer != null) {
            if (comm != null) {
                // A blank server name is logged and ignored: nothing changes and no error is
                // returned.
                if (StringUtils.isBlank(semServer.getName())) {
                    logger.error("Sem Server details not mentioned in payload.");
                    return;
                }
                List<TopLevelObject> policies = this.policyManager.getSummaryForAllPolicies("SemServerList", domainId);
                // The labelled block lets the break leave the search as soon as a matching list is
                // found.
                search:
                if (policies != null && policies.size() > 0) {
                    String policyName = null;
                    TopLevelObject policy = null;
                    Settings<CommunicationSettings, Object> communicationSettings = null;
                    com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes metadata = null;
                    for (TopLevelObject policyObject : policies) {
                        metadata = policyObject.getMetadataAttributes();
                        // If policy exist in DB then set the policy id in objectReference of the communication
                        if (semServer.getName().equalsIgnoreCase(metadata.getName())) {
                            policyFound = true;
                            // The communication object's existing reference is edited in place
                            // rather than replaced.
                            ObjReference objRef = comm.getObjReference();
                            objRef.setName(metadata.getName());
                            objRef.setTargetType("SemServerList");
                            objRef.setTargetId(policyObject.getId());
                            break search;
                        }
                    }
                }
                if (!policyFound) {
                    String serverName = semServer.getName().toLowerCase();
                    String defaultServerName = rb.getMessage("info.groups.nameDefPolicyManagerList").toLowerCase();
                    if (serverName.startsWith(defaultServerName)) {
                        // Example: for "x list for site1" the text after the first "for" is "
                        // site1", leading space kept. It is passed on as the site name.
                        String siteName = serverName.substring(serverName.indexOf("for") + 3, serverName.length());
                        if (!StringUtils.isBlank(siteName)) {
                            SemServerList semServerList = this.policyManager.getCommunicationServerList(siteName, "DefaultServerList", comm, domainId);
                            // The default list found must have the same full name, ignoring case,
                            // as the payload's lower-cased name.
                            if (semServerList.getName() != null && semServerList.getName().equalsIgnoreCase(serverName)) {
                                policyFound = true;
                                ObjReference objRef = comm.getObjReference();
                                objRef.setName(semServer.getName());
                                objRef.setTargetId(semServerList.getId());
                                objRef.setTargetType("DefaultServerList");
                            }
                        }
                    }
                }
                // Covers both a missing named list and a failed default-list match.
                if (!policyFound) {
                    logger.error("Requested a policy type does not exists.:" + "SemServerList");
                    throw new ObjectNotFoundException(rb.getMessage("settings.error.group.policyNotExist"));
                }
            }
            else {
                logger.error("Communication Object type does not exists.");
            }
        } else {
            logger.debug("No SemServer information present in communication Payload");
        }
    }

    private void mergeTamperProtectionSettings(TamperProtection tamperProtection,
                                               TamperProtectionPolicy sepmTamperProtectionSettings) throws InvalidArgumentServiceException, ValidationException {
        com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtection sepmTamperProtection;
        TamperProtectionSettings sepmTamperSettings;
        // Merge input Tamper protection policy specified in API call with existing tamper protection policy.
        if (tamperProtection != null) {
            sepmTamperProtection = sepmTamperProtectionSettings.getOptTamperProtection();
            if (sepmTamperProtection == null) {
                sepmTamperProtection = new com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtection();
            }
            sepmTamperSettings = sepmTamperProtection.getOptTamperProcessSettings().getOptTamperProtectionSettings();
            if (sepmTamperSettings == null) {
                sepmTamperSettings = new TamperProtectionSettings();
            }

            // enabled is applied first. The ALLOW with logAction 0 branch below can still turn
            // protection off.
            Boolean enabled = tamperProtection.getEnabled();
            if (enabled != null) {
                sepmTamperProtection.setOptEnableTP(enabled);
                sepmTamperSettings.setOptEnabled(enabled);
            }

            Integer logAction = tamperProtection.getLogAction();
            // Values above 1 fail here. Negative values pass this check but match no branch below,
            // so they fail there.
            if (logAction != null && logAction > 1) {
                throw new ValidationException(rb.getMessage("tamper.protection.invalid.data"));
            }

            String action = tamperProtection.getAction();
            if (!StringUtils.isBlank(action) && !action.equalsIgnoreCase("BLOCK")
                    && !action.equalsIgnoreCase("ALLOW")) {
                throw new ValidationException(rb.getMessage("tamper.protection.invalid.data"));
            }

            // Both values are required. (1, BLOCK) stores BLOCK; (0, BLOCK) stores
            // BLOCK_WITHOUT_LOG; (1, ALLOW) stores LOG_ONLY. (0, ALLOW) disables tamper protection
            // and leaves the stored action unchanged.
            if (logAction == null || StringUtils.isBlank(action)) {
                throw new ValidationException(rb.getMessage("tamper.protection.invalid.parameters"));
            } else if (logAction == 1 && action.equalsIgnoreCase("BLOCK")) {
                sepmTamperSettings.setOptAction(TamperProtectionSettings.BLOCK);
            } else if (logAction == 0 && action.equalsIgnoreCase("BLOCK")) {
                sepmTamperSettings.setOptAction(TamperProtectionSettings.BLOCK_WITHOUT_LOG);
            } else if (logAction == 1 && action.equalsIgnoreCase("ALLOW")) {
                sepmTamperSettings.setOptAction(TamperProtectionSettings.LOG_ONLY);
            } else if (logAction == 0 && action.equalsIgnoreCase("ALLOW")) {
                // Disable Tamper protection.
                sepmTamperSettings.setOptEnabled(false);
                sepmTamperProtection.setOptEnableTP(false);
            } else {
                throw new ValidationException(rb.getMessage("tamper.protection.invalid.data"));
            }

            // Writes the settings back into the process settings object and attaches the
            // protection to the policy. A newly created object is kept this way.
            sepmTamperProtection.getOptTamperProcessSettings().setOptTamperProtectionSettings(sepmTamperSettings);
            sepmTamperProtectionSettings.setOptTamperProtection(sepmTamperProtection);
        } else {
            logger.error("GroupsController> mergeTamperProtectionSettings >> No tamper protection settings provided.");
        }
    }

    private void mergeRebootOptions(GeneralSettings generalSettings
            , RebootOptions sepmRebootOptions) throws InvalidArgumentServiceException, ValidationException {
        logger.debug("GroupsController> mergeRebootOptions >> Start");
        Restart restart = generalSettings.getRestart();
        if (restart != null) {
            Boolean enabled = restart.isEnabled();
            if (enabled != null) {
                // enabled=false stores NONE and reads no other restart field.
                if (!enabled) {
                    sepmRebootOptions.setOptRebootMethod(RebootOptions.NONE);
                } else {
                    sepmRebootOptions.setOptRebootMethod(RebootOptions.CUSTOM);
                    Boolean forceWhenLoggedOut = restart.getForceWhenLoggedOut();
                    if (forceWhenLoggedOut != null) {
                        sepmRebootOptions.setOptAutoReboot(forceWhenLoggedOut);
                    }
                    Boolean hardReboot = restart.getForce();
                    if (hardReboot != null) {
                        sepmRebootOptions.setOptHardReboot(hardReboot);
                    }

                    //Reboot
                    /*
                     * Reboot is either immediate or scheduled at a later time. A scheduled reboot may be
                     * randomized within a time window and needs a valid time and day.
                     * */

                    boolean immediateFlg = false;
                    boolean validationErr = false;
                    String validationErrMsg = null;

                    // Only the presence of immediate matters; its contents are not read.
                    Immediate immediate = restart.getImmediate();
                    if (immediate != null) {
                        //Reboot Option is immediate
                        immediateFlg = true;
                        sepmRebootOptions.setOptRebootSchedule(RebootOptions.NOW);
                    }

                    boolean scheduleFlag = false;
                    Schedule schedule = restart.getSchedule();
                    if (schedule != null) {
                        scheduleFlag = true;
                        // A schedule overrides NOW when both are given, but the pair is still
                        // reported as a conflict below.
                        sepmRebootOptions.setOptRebootSchedule(RebootOptions.LATER);

                        Boolean randomizeStartTime = schedule.getRandomizeStartTime();
                        if (randomizeStartTime != null) {
                            sepmRebootOptions.setOptRandomize(randomizeStartTime);
                        }

                        Integer randomizeHours = schedule.getTimeWindow();
                        if (randomizeHours != null) {
                            // The window is divided by 3600 in integer math: 7200 gives 2 and 5400
                            // gives 1.
                            randomizeHours = (randomizeHours / 3600);
                            sepmRebootOptions.setOptRandomizeHours(randomizeHours);
                        }

                        String scheduleTime = schedule.getTime();
                        if (scheduleTime != null) {
                            try {
                                // An HH:MM value is converted to minutes. A conversion failure
                                // becomes the reboot.settings.invalid.time message.
                                int minutes = DateTimeUtil.convertHHMMToMinutes(scheduleTime);
                                sepmRebootOptions.setOptRebootMinutes(minutes);
                            } catch (javax.validation.ValidationException ex) {
                                logger.error(ex.getMessage(), ex);
                                throw new ValidationException(rb.getMessage("reboot.settings.invalid.time"));
                            }
                        }

                        // The first selected day from Monday on wins. A schedule with no day
                        // selected fails with invalid.day.
                        if (schedule.isMonday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.MONDAY);
                        } else if (schedule.isTuesday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.TUESDAY);
                        } else if (schedule.isWednesday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.WEDNESDAY);
                        } else if (schedule.isThursday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.THURSDAY);
                        } else if (schedule.isFriday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.FRIDAY);
                        } else if (schedule.isSaturday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.SATURDAY);
                        } else if (schedule.isSunday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.SUNDAY);
                        } else {
                            throw new ValidationException(rb.getMessage("reboot.settings.invalid.day"));
                        }

                        // All days selected means every day
                        if (schedule.isMonday() && schedule.isTuesday() && schedule.isWednesday() && schedule.isThursday()
                                && schedule.isFriday() && schedule.isSaturday() && schedule.isSunday()) {
                            // All seven days selected replaces the day chosen above with TODAY.
                            sepmRebootOptions.setOptRebootDay(RebootOptions.TODAY);
                        }
                    }
                    /*
                     *  Reboot option cannot be immediate and scheduled at the same time
                     * */
                    if (immediateFlg && scheduleFlag) {
                        // The conflict is only recorded here and thrown after the prompt checks,
                        // by which time the fields above are already written.
                        validationErr = true;
                        validationErrMsg = rb.getMessage("reboot.settings.invalid.option");
                        logger.debug("GroupsController> mergeRebootOptions >> Reboot Option can not be immediate and later at the same time.");
                    }

                    //Prompt User
                    /*
                     * Prompt options are optional. Countdown, pause time and schedule exclude one another.
                     * */
                    EndpointNotification endpointNotification = restart.getEndpointNotification();
                    if (endpointNotification != null) {
                        Boolean notificationEnable = endpointNotification.getEnabled();
                        if (notificationEnable != null) {
                            sepmRebootOptions.setOptPromptUser(notificationEnable);
                        }

                        String promptMessage = endpointNotification.getEndpointNotificationMessage();
                        if (!StringUtils.isBlank(promptMessage)) {
                            sepmRebootOptions.setOptPromptMessage(promptMessage);
                        }

                        //Count Down & Pause Time
                        Integer countDown = endpointNotification.getCountdown();
                        Integer pauseTTL = endpointNotification.getUserPauseTTL();
                        UserPauseTillSchedule pauseSchedule = endpointNotification.getUserPauseTillSchedule();

                        // The prompt type is written up to three times. The last of pause
                        // schedule, countdown and pause TTL that is present decides the stored
                        // type.
                        if (pauseSchedule != null) {
                            sepmRebootOptions.setOptPromptType(RebootOptions.SNOOZE);
                        }

                        boolean cntDownFlag = false;
                        boolean pauseTTLFlag = false;

                        if (countDown != null) {
                            cntDownFlag = true;
                            sepmRebootOptions.setOptCountdown(countDown);
                            sepmRebootOptions.setOptPromptType(RebootOptions.COUNTDOWN);
                        }

                        if (pauseTTL != null) {
                            pauseTTLFlag = true;
                            sepmRebootOptions.setOptPromptType(RebootOptions.SNOOZE);
                            sepmRebootOptions.setOptSnoozeInterval(pauseTTL);
                        }


                        // Later checks overwrite earlier messages. With countdown, pause and
                        // schedule all set, the schedule-and-pause message is the one thrown.
                        if (cntDownFlag && pauseTTLFlag && scheduleFlag) {
                            //reboot options can not be schedule, countdown and pause at same time
                            validationErr = true;
                            validationErrMsg = rb.getMessage("reboot.settings.invalid.countdown");
                            logger.debug("GroupsController> mergeRebootOptions >> Reboot Option can not have schedule, countdown and pause time.");
                        }

                        if (cntDownFlag && pauseTTLFlag) {
                            validationErr = true;
                            validationErrMsg = "";
                            logger.debug("GroupsController> mergeRebootOptions >> Reboot Option can not have countdown and pause time.");
                        }

                        if (cntDownFlag && scheduleFlag) {
                            validationErr = true;
                            validationErrMsg = rb.getMessage("reboot.settings.invalid.schedule");
                            logger.debug("GroupsController> mergeRebootOptions >> Reboot Option can not have schedule and countdown.");
                        }

                        if (scheduleFlag && pauseTTLFlag) {
                            validationErr = true;
                            validationErrMsg = rb.getMessage("reboot.settings.invalid.data");
                            logger.debug("GroupsController> mergeRebootOptions >> Reboot Option can not have schedule and pause time.");
                        }

                    }

                    // All reboot and prompt conflicts are collected first and raised once here,
                    // after the settings above have already been written.
                    if (validationErr) {
                        throw new ValidationException(validationErrMsg);
                    }
                }
            } else {
                logger.debug("GroupsController> mergeRebootOptions >> Restart enabled is not specified.");
            }
        } else {
            logger.debug("GroupsController> mergeRebootOptions >> No Restart settings specified.");
        }
        logger.debug("GroupsController> mergeRebootOptions >> End");
    }

    private void mergePasswordSettings(PasswordProtection passwordProtection
            , com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection sepmPasswordProtection)
            throws InvalidArgumentServiceException, UnsupportedEncodingException, NoSuchAlgorithmException {
        logger.debug("GroupsController> mergePasswordSettings >> Start");
        // Three hashes of the same password are stored, each produced by a different HashUtility
        // routine. A blank password leaves all stored hashes as they were.
        String password = passwordProtection.getPassword();
        if (!StringUtils.isBlank(password)) {
            char[] pwd = password.toCharArray();
            String passwordHash = HashUtility.calculateHash(HashUtility.charToBytes(pwd));
            String password2Hash = HashUtility.calculateHashLatest_DefaultSaltLength_byteInput(HashUtility.charToBytes(pwd));
            String password3Hash = HashUtility.getPKDBF2Hash(password);
            sepmPasswordProtection.setOptPasswordHash(passwordHash);
            sepmPasswordProtection.setOptPassword2Hash(password2Hash);
            sepmPasswordProtection.setOptPassword3Hash(password3Hash);
        }

        Boolean pwdForInstallation = passwordProtection.getInstallation();
        if (pwdForInstallation != null) {
            // installation maps to the uninstall prompt, policy to profile import and export,
            // service to exit, and userInterface to opening the client window.
            sepmPasswordProtection.setOptAskPwdWhenUninstall(pwdForInstallation);
        }

        Boolean pwdForPolicy = passwordProtection.getPolicy();
        if (pwdForPolicy != null) {
            sepmPasswordProtection.setOptAskPwdWhenImportOrExportProfile(pwdForPolicy);
        }

        Boolean pwdForService = passwordProtection.getService();
        if (pwdForService != null) {
            sepmPasswordProtection.setOptAskPwdWhenExit(pwdForService);
        }

        Boolean pwdForUserInterface = passwordProtection.getUserInterface();
        if (pwdForUserInterface != null) {
            sepmPasswordProtection.setOptAskPwdWhenOpenAgentGUI(pwdForUserInterface);
        }
        logger.debug("GroupsController> mergePasswordSettings >> End");
    }

    private void mergeClientLogSettings(ClientLog logSettings, Log sepmLogSettings) throws
            InvalidArgumentServiceException {
        logger.debug("GroupsController> mergeClientLogSettings >> Start");

        /* General */
        Integer maxUpload = logSettings.getMaxUpload();
        if(maxUpload != null){
            // maxUpload is stored as given, without the TO_BYTES multiplier applied to the sizes
            // below.
            LogUpload logUpload = sepmLogSettings.getOptLogUpload();
            logUpload.setOptMaxUploadLogSize(maxUpload);
            sepmLogSettings.setOptLogUpload(logUpload);
        }


        /* SYSTEM LOGS */
        SystemLogSetting systemLogSettings = sepmLogSettings.getOptSystemLogSetting();

        // Example: systemMaxsize 5 is stored as 5120.
        Integer systemMaxSize = logSettings.getSystemMaxsize();
        if(systemMaxSize != null){
            systemLogSettings.setOptMaxLogSize(systemMaxSize * TO_BYTES);
        }

        Integer systemTTL = logSettings.getSystemTTL();
        if(systemTTL != null){
            systemLogSettings.setOptMaxLogDays(systemTTL);
        }

        Boolean systemUpload = logSettings.getSystemUpload();
        if(systemUpload != null){
            systemLogSettings.setOptUploadIt(systemUpload);
        }

        // Each sub-setting is written back only when it exists. The payload's control values go to
        // the behavior log setting.
        if(systemLogSettings != null){
            sepmLogSettings.setOptSystemLogSetting(systemLogSettings);
        }


        /* SECURITY LOGS */
        SecurityLogSetting securityLogSetting = sepmLogSettings.getOptSecurityLogSetting();

        Integer securityMaxSize = logSettings.getSecurityMaxsize();
        if(securityMaxSize != null){
            securityLogSetting.setOptMaxLogSize(securityMaxSize * TO_BYTES);
        }

        Integer securityTTL = logSettings.getSecurityTTL();
        if(securityTTL != null){
            securityLogSetting.setOptMaxLogDays(securityTTL);
        }

        Boolean securityUpload = logSettings.getSecurityUpload();
        if(securityUpload != null){
            securityLogSetting.setOptUploadIt(securityUpload);
        }

        // Damper period and idle time are stored as given, with no unit conversion.
        Integer securityDamperPeriod = logSettings.getSecurityDamperTime();
        if(securityDamperPeriod != null){
            securityLogSetting.setOptMaxLogDamperPeriod(securityDamperPeriod);
        }

        Integer securityDamperIdleTime = logSettings.getSecurityIdleTime();
        if(securityDamperIdleTime != null){
            securityLogSetting.setOptMaxLogDamperIdleTime(securityDamperIdleTime);
        }

        if(securityLogSetting != null){
            sepmLogSettings.setOptSecurityLogSetting(securityLogSetting);
        }


        /* TRAFFIC LOGS */
        TrafficLogSetting trafficLogSetting = sepmLogSettings.getOptTrafficLogSetting();

        Integer trafficMaxsize = logSettings.getTrafficMaxsize();
        if(trafficMaxsize != null){
            trafficLogSetting.setOptMaxLogSize(trafficMaxsize * TO_BYTES);
        }

        Integer trafficTTL = logSettings.getTrafficTTL();
        if(trafficTTL != null){
            trafficLogSetting.setOptMaxLogDays(trafficTTL);
        }

        Boolean trafficUpload = logSettings.getTrafficUpload();
        if(trafficUpload != null){
            trafficLogSetting.setOptUploadIt(trafficUpload);
        }

        Integer trafficDamperPeriod = logSettings.getTrafficDamperTime();
        if(trafficDamperPeriod != null){
            trafficLogSetting.setOptMaxLogDamperPeriod(trafficDamperPeriod);
        }

        Integer trafficDamperIdleTime = logSettings.getTrafficIdleTime();
        if(trafficDamperIdleTime != null){
            trafficLogSetting.setOptMaxLogDamperIdleTime(trafficDamperIdleTime);
        }

        if(trafficLogSetting != null){
            sepmLogSettings.setOptTrafficLogSetting(trafficLogSetting);
        }


        /* PACKET LOGS */
        PacketLogSetting packetLogSetting = sepmLogSettings.getOptPacketLogSetting();

        Integer packetMaxsize = logSettings.getPacketMaxsize();
        if(packetMaxsize != null){
            packetLogSetting.setOptMaxLogSize(packetMaxsize * TO_BYTES);
        }

        Integer packetTTL = logSettings.getPacketTTL();
        if(packetTTL != null){
            packetLogSetting.setOptMaxLogDays(packetTTL);
        }

        Boolean packetUpload = logSettings.getPacketUpload();
        if(packetUpload != null){
            packetLogSetting.setOptUploadIt(packetUpload);
        }

        if(packetLogSetting != null){
            sepmLogSettings.setOptPacketLogSetting(packetLogSetting);
        }


        /* Control Logs */
        BehaviorLogSetting behaviorLogSetting = sepmLogSettings.getOptBehaviorLogSetting();

        Integer controlMaxsize = logSettings.getControlMaxsize();
        if(controlMaxsize != null) {
            behaviorLogSetting.setOptMaxLogSize(controlMaxsize * TO_BYTES);
        }

        Integer controlTTL = logSettings.getControlTTL();
        if(controlTTL != null) {
            behaviorLogSetting.setOptMaxLogDays(controlTTL);
        }

        Boolean controlUpload = logSettings.getControlUpload();
        if(controlUpload != null) {
            behaviorLogSetting.setOptUploadIt(controlUpload);
        }

        if(behaviorLogSetting != null){
            sepmLogSettings.setOptBehaviorLogSetting(behaviorLogSetting);
        }

        logger.debug("GroupsController> mergeClientLogSettings >> End");
    }

    private void mergeExternalCommunication(ExternalCommunicationSettings ecSettings,
                                            ExternalCommunication externalCommunication) throws
            InvalidArgumentServiceException {
        // A null payload leaves the stored object unchanged.
        if(null == ecSettings ) {
            return;
        }

        PrivateCloudConfiguration pcConfig = ecSettings.getPrivateCloud();
        if(null != pcConfig) {
            Boolean enableServers = pcConfig.getEnableServers();
            if(null != enableServers) {
                externalCommunication.setOptEnablePrivateInsightServer(enableServers);
            }

            String serverType = pcConfig.getServerType();
            if(null != serverType) {
                // Server type matching is exact and case-sensitive: "atp" is rejected with the
                // serverType message.
                if(serverType.equals("ATP")) {
                    externalCommunication.setOptPrivateInsightServerType(ExternalCommunication.ATP);
                }
                else if(serverType.equals("INSIGHT")) {
                    externalCommunication.setOptPrivateInsightServerType(ExternalCommunication.INSIGHT);
                }
                else {
                    throw new InvalidArgumentServiceException(rb.getMessage("error.groups.policy.config.externalcommunication.invalidArgument.serverType"));
                }
            }

            Boolean failOver = pcConfig.getFailOver();
            if(null != failOver) {
                externalCommunication.setOptEnableFailoverToSymantecServer(failOver);
            }

            // The payload's group list replaces the stored one. Every stored server group is
            // removed before the payload groups are added.
            Vector<PrivateCloudServerGroup> pcGroups = pcConfig.getGroups();

            //Get the private insights groups from the SEPM
            Vector<PrivateInsightServerGroup> piGroups = externalCommunication.getPrivateInsightServerGroup();
            //Clear all of the private insight servers and groups from the SEPM
            for(PrivateInsightServerGroup piGroup: piGroups) {
                externalCommunication.removePrivateInsightServerGroup(piGroup);
            }
            //Add the groups to the SEPM
            //Add the servers to each group
            for (PrivateCloudServerGroup pcGroup : pcGroups) {
                // Only the servers of each payload group are copied into the new stored group.
                PrivateInsightServerGroup piGroup = new PrivateInsightServerGroup();
                Vector<PrivateCloudServer> pcServers = pcGroup.getServers();
                for (PrivateCloudServer pcServer : pcServers) {
                    PrivateInsightServer piServer = createPrivateInsightServerFromCloudServer(pcServer);
                    piGroup.addPrivateInsightServer(piServer);
                }
                externalCommunication.addPrivateInsightServerGroup(piGroup);
            }
        }
        else {
            logger.debug("GroupsController> mergeExternalCommunication>> No private cloud settings specified");
        }
    }

    private AmlLowBandwidth convertPayloadToAmlLowBandwidth(Settings<ExternalCommunicationSettings,
                                                            Object> settings) throws ServiceException,
            InvalidArgumentServiceException {

        // The result is a new object; values not in the payload are reset to the schema defaults
        // instead of being merged.
        ExternalCommunicationSettings ecSettings = settings.getConfiguration();
        LowBandwidthConfiguration lbConfig = null;
        if(ecSettings != null) {
            lbConfig = ecSettings.getLowBandwidth();
        }

        AmlLowBandwidth amlLowBandwidth = new AmlLowBandwidth();
        if(lbConfig != null) {
            Boolean enableLowBandwidth = lbConfig.getEnableLowBandwidth();
            amlLowBandwidth.setOptEnableLowBandwidth((enableLowBandwidth != null) ? enableLowBandwidth :
                    amlLowBandwidth.getDefEnableLowBandwidth());
            Integer networkWeeklyBandwidthLimitKb = lbConfig.getNetworkWeeklyBandwidthLimitKb();
            // Negative limits are rejected; null falls back to the default limit.
            if(networkWeeklyBandwidthLimitKb != null && networkWeeklyBandwidthLimitKb < 0) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.groups.policy.config.lowbandwidth.invalidArgument.bandwidth"));
            }
            amlLowBandwidth.setOptNetworkWeeklyBandwidthLimitKb((networkWeeklyBandwidthLimitKb != null) ?
                    networkWeeklyBandwidthLimitKb
            : amlLowBandwidth.getDefNetworkWeeklyBandwidthLimitKb());
            Boolean enableLowConnectivity = lbConfig.getEnableLowConnectivity();
            amlLowBandwidth.setOptEnableLowConnectivity((enableLowConnectivity != null) ? enableLowConnectivity :
            amlLowBandwidth.getDefEnableLowConnectivity());
            Boolean enableLowConnectivityClient = lbConfig.getEnableLowConnectivityClient();
            amlLowBandwidth.setOptEnableLowConnectivityClient((enableLowConnectivityClient != null) ?
                                                               enableLowConnectivityClient :
            amlLowBandwidth.getDefEnableLowConnectivityClient());
            // Thresholds are appended in payload order without merging by moniker, since the
            // object starts empty.
            for(ContentThreshold threshold : lbConfig.getContentThresholds()) {
                ContentMinimumAge minimumAge = new ContentMinimumAge();
                minimumAge.setMoniker(threshold.getMoniker());
                minimumAge.setMinimumAgeDays(threshold.getMinimumAgeDays());
                amlLowBandwidth.addContentMinimumAge(minimumAge);
            }
        }
        else {
            //if it's null we need to apply the defaults
            amlLowBandwidth.setOptEnableLowBandwidth(amlLowBandwidth.getDefEnableLowBandwidth());
            amlLowBandwidth.setOptNetworkWeeklyBandwidthLimitKb(amlLowBandwidth.getDefNetworkWeeklyBandwidthLimitKb());
            amlLowBandwidth.setOptEnableLowConnectivity(amlLowBandwidth.getDefEnableLowConnectivity());
            amlLowBandwidth.setOptEnableLowConnectivityClient(amlLowBandwidth.getDefEnableLowConnectivityClient());
        }
        return amlLowBandwidth;
    }

    private ExternalCommunication convertPayloadToExternalCommunication(Settings<ExternalCommunicationSettings,
                                                                        Object> settings) throws ServiceException,
            InvalidArgumentServiceException {
        ExternalCommunicationSettings ecSettings = settings.getConfiguration();
        PrivateCloudConfiguration pcConfig = null;
        if(ecSettings != null) {
            pcConfig = ecSettings.getPrivateCloud();
        }

        // A fresh object, so stored values not in the payload, such as proxies, are not carried
        // over.
        ExternalCommunication externalCommunication = new ExternalCommunication();
        if(pcConfig != null) {
            Boolean enableServers = pcConfig.getEnableServers();
            if(null == enableServers) {
                externalCommunication.setOptEnablePrivateInsightServer(externalCommunication.getDefEnablePrivateInsightServer());
            }
            else {
                externalCommunication.setOptEnablePrivateInsightServer(enableServers);
            }

            Boolean failover = pcConfig.getFailOver();
            if(null == failover) {
                externalCommunication.setOptEnableFailoverToSymantecServer(externalCommunication.getDefEnableFailoverToSymantecServer());
            }
            else {
                externalCommunication.setOptEnableFailoverToSymantecServer(failover);
            }

            String serverType = pcConfig.getServerType();
            if(null == serverType) {
                // A missing server type takes the schema default. Other values must be exactly
                // "ATP" or "INSIGHT".
                externalCommunication.setOptPrivateInsightServerType(externalCommunication.getDefPrivateInsightServerType());
            }
            else if(serverType.equals("ATP")) {
                externalCommunication.setOptPrivateInsightServerType(ExternalCommunication.ATP);
            }
            else if(serverType.equals("INSIGHT")) {
                externalCommunication.setOptPrivateInsightServerType(ExternalCommunication.INSIGHT);
            }
            else {
                throw new InvalidArgumentServiceException(rb.getMessage("error.groups.policy.config.externalcommunication.invalidArgument.serverType"));
            }

            Vector<PrivateCloudServerGroup> pcGroups = pcConfig.getGroups();
            for (PrivateCloudServerGroup pcGroup : pcGroups) {
                PrivateInsightServerGroup piGroup = new PrivateInsightServerGroup();
                Vector<PrivateCloudServer> pcServers = pcGroup.getServers();
                for (PrivateCloudServer pcServer : pcServers) {
                    PrivateInsightServer piServer = createPrivateInsightServerFromCloudServer(pcServer);
                    piGroup.addPrivateInsightServer(piServer);
                }
                externalCommunication.addPrivateInsightServerGroup(piGroup);
            }
        }
        else {
            externalCommunication.setOptEnablePrivateInsightServer(externalCommunication.getDefEnablePrivateInsightServer());
            externalCommunication.setOptEnableFailoverToSymantecServer(externalCommunication.getDefEnableFailoverToSymantecServer());
            externalCommunication.setOptPrivateInsightServerType(externalCommunication.getDefPrivateInsightServerType());
        }
        //handle low bandwidth here
        AmlLowBandwidth amlLowBandwidth = convertPayloadToAmlLowBandwidth(settings);
        externalCommunication.setOptAmlLowBandwidth(amlLowBandwidth);

        return externalCommunication;
    }

    private Settings<GroupSettingsConfiguration, Object> populateGroupSettings(String domainId,
                                                                               String groupId, String locationId, String remoteHostAddress)
            throws InvalidArgumentServiceException, ObjectNotFoundException, DAOException,
            InvalidArgumentException, AuthorizationException {

        // The agent policy is read once and passed to the password, client log, general and
        // content readers.
        SemAgentPolicy agentPolicy = policyManager.getSemAgentPolicy(domainId, groupId);

        // Communication and external communication are read per location; the agent-policy
        // sections are read per group.
        Settings<CommunicationSettings, Object> communicationSettings =
                getCommunicationSettings(domainId, groupId, locationId);

        Settings<PasswordProtection, Object> passwordSettings =
                getPasswordSettings(agentPolicy, domainId, groupId);

        Settings<ClientLog, Object> clientLogSettings =
                getClientLogSettings(agentPolicy, domainId, groupId);

        Settings<GeneralSettings, Object> generalSettings =
                getGeneralSettings(agentPolicy, domainId, groupId);

        Settings<ExternalCommunicationSettings, Object> externalSettings =
                getExternalCommunicationSettings(domainId, groupId, locationId);

        Settings<LiveUpdateContentSettings, Object> luContentSettings =
                getLuContentSettings(agentPolicy, domainId, groupId);

        GroupSettingsConfiguration settingsConfiguration = new GroupSettingsConfiguration();
        settingsConfiguration.setClientLog(clientLogSettings.getConfiguration());
        settingsConfiguration.setPasswordProtection(passwordSettings.getConfiguration());
        settingsConfiguration.setExternalCommunicationSettings(externalSettings.getConfiguration());
        settingsConfiguration.setGeneralSettings(generalSettings.getConfiguration());
        settingsConfiguration.setLiveUpdateContentSettings(luContentSettings.getConfiguration());
        settingsConfiguration.setCommunicationSettings(communicationSettings.getConfiguration());

        Settings<GroupSettingsConfiguration, Object> groupSettings = new Settings<>();
        groupSettings.setConfiguration(settingsConfiguration);

        // Every successful read adds an audit row with the fixed path template and GET, although
        // nothing is changed.
        policyManager.auditLogToDatabase(remoteHostAddress,
                "/api/v1/groups/{groupId}/locations/{locationId}/settings",
                                RequestMethod.GET.toString());

        return groupSettings;
    }

    private Settings<ExternalCommunicationSettings, Object> getExternalCommunicationSettings(
            String domainId, String groupId, String locationId)
            throws ObjectNotFoundException, DAOException, InvalidArgumentServiceException {

        ExternalCommunication sepmExternalCommunication =
                policyManager.getExternalCommunicationSettings(domainId, groupId, locationId);

        // A missing stored object is replaced by an empty one, so this read returns defaults
        // rather than failing.
        if (sepmExternalCommunication == null) {
            sepmExternalCommunication = new ExternalCommunication();
        }

        LuHttpProxy sepmHttpProxy = sepmExternalCommunication.getOptLuHttpProxy();
        if (sepmHttpProxy == null) {
            sepmHttpProxy = new LuHttpProxy();
        }

        LuHttpsProxy sepmHttpsProxy = sepmExternalCommunication.getOptLuHttpsProxy();
        if (sepmHttpsProxy == null) {
            sepmHttpsProxy = new LuHttpsProxy();
        }

        MacProxySettings sepmMacProxySettings = sepmExternalCommunication.getOptMacProxySettings();
        if (sepmMacProxySettings == null) {
            sepmMacProxySettings = new MacProxySettings();
        }

        // The helper receives non-null proxy objects for HTTP, HTTPS and the macProxy settings.
        return GroupsHelper.populateExternalCommunicationSettings(sepmHttpsProxy, sepmHttpProxy, sepmMacProxySettings,
                        sepmExternalCommunication);
    }

    private Settings<GeneralSettings, Object> getGeneralSettings(
            SemAgentPolicy semAgentPolicy,
            String domainId, String groupId) throws ObjectNotFoundException, DAOException {

        // Missing reboot, tamper and prestarting objects are replaced by empty ones, so the helper
        // never gets null.
        RebootOptions sepmRebootOptions = semAgentPolicy.getOptRebootOptions();
        if (sepmRebootOptions == null) {
            sepmRebootOptions = new RebootOptions();
        }

        TamperProtectionPolicy sepmTamperProtectionSettings =
                semAgentPolicy.getOptTamperProtectionPolicy();
        if (sepmTamperProtectionSettings == null) {
            sepmTamperProtectionSettings = new TamperProtectionPolicy();
        }

        PrestartingProtection sepmSecurityProtection =
                semAgentPolicy.getOptPrestartingProtection();
        if (sepmSecurityProtection == null) {
            sepmSecurityProtection = new PrestartingProtection();
        }

        com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtection
                sepmTamperProtection = sepmTamperProtectionSettings.getOptTamperProtection();
        if (sepmTamperProtection == null) {
            sepmTamperProtection =
                    new com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtection();
        }
        // The tamper process settings object is read without a null check; only the inner
        // protection settings are defaulted.
        TamperProtectionSettings sepmTamperSettings =
                sepmTamperProtection.getOptTamperProcessSettings().
                getOptTamperProtectionSettings();
        if (sepmTamperSettings == null) {
            sepmTamperSettings = new TamperProtectionSettings();
        }

        return GroupsHelper.populateGeneralSettings(
                sepmTamperSettings, sepmSecurityProtection, sepmRebootOptions);
    }

    private Settings<CommunicationSettings, Object> getCommunicationSettings(String domainId, String groupId, String locationId)
            throws ObjectNotFoundException, DAOException {
        Communication sepmCommunicationSettings = policyManager.getCommunicationSettings(domainId,
                groupId, locationId);
        if (sepmCommunicationSettings == null) {
            sepmCommunicationSettings = new Communication();
        }

        // Null site name and type are passed here, while updateSemServerList passes a site and
        // "DefaultServerList".
        SemServerList semServerList =
                policyManager.getCommunicationServerList(null, null, sepmCommunicationSettings,
                        domainId);

        return GroupsHelper.populateCommunicationSettings(sepmCommunicationSettings,
                        semServerList);
    }

    private Settings<LiveUpdateContentSettings, Object> getLuContentSettings(
                        SemAgentPolicy semAgentPolicy, String domainId, String groupId)
            throws ObjectNotFoundException, DAOException, AuthorizationException,
        InvalidArgumentException {
        LuContentSelection sepmLuContentSettings = semAgentPolicy.getOptLuContentSelection();
        if (sepmLuContentSettings == null) {
            sepmLuContentSettings = new LuContentSelection();
        }
        LiveUpdateContentSettings luContent = null;
        // With no stored reference the configuration stays null; otherwise the referenced policy's
        // name becomes the description.
        if (sepmLuContentSettings.getObjReference() != null) {
            luContent = new LiveUpdateContentSettings();
            TopLevelObject luContentPolicy =
                      policyManager.getPolicyById(sepmLuContentSettings.getObjReference().getTargetId(),
                                                  sepmLuContentSettings.getObjReference().getTargetType(),
                                                  domainId);
            // A reference to a policy that no longer exists makes the whole settings read fail
            // with the message key.
            if(luContentPolicy == null) {
                throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
            } else if (luContentPolicy.getMetadataAttributes() != null) {
                String description = luContentPolicy.getMetadataAttributes().getName();
                if(!StringUtils.isBlank(description)) {
                    luContent.setDescription(description);
                } else {
                    logger.error("GroupsController> getLuContentSettings>> Description is not available");
                }
            } else {
                logger.error("GroupsController> getLuContentSettings>> Metadata attributes are not available");
            }
        } else {
            logger.error("GroupsController> getLuContentSettings>> No LuContent information available");
        }

        Settings<LiveUpdateContentSettings, Object> luSettings = new Settings<LiveUpdateContentSettings, Object>();
        luSettings.setConfiguration(luContent);
        return luSettings;
    }

    private Settings<PasswordProtection, Object> getPasswordSettings(SemAgentPolicy semAgentPolicy,
                                                                     String domainId, String groupId)
            throws ObjectNotFoundException, DAOException {
        com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection
            sepmPasswordSettings = semAgentPolicy.getOptPasswordProtection();
        // An empty stored object stands in when the policy has none, so the helper always gets a
        // non-null argument.
        if (sepmPasswordSettings == null) sepmPasswordSettings = new com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection();
        return GroupsHelper.populatePasswordSettings(sepmPasswordSettings);
    }

    private Settings<ClientLog, Object> getClientLogSettings(SemAgentPolicy semAgentPolicy,
                                                             String domainId, String groupId)
                                                             throws ObjectNotFoundException, DAOException {
        Log sepmLogSettings = semAgentPolicy.getLog();
        // Same defaulting as the password reader: a missing Log becomes a new empty Log.
        if (sepmLogSettings == null) sepmLogSettings = new Log();
        return GroupsHelper.populateClientLogSettings(sepmLogSettings);
    }

    private Settings<ExternalCommunicationSettings, Object> populateSettings(
                            ExternalCommunication externalCommunication) throws InvalidArgumentServiceException {

        // The low bandwidth section appears in the result only when the stored object has one. The
        // private cloud section is always filled.
        AmlLowBandwidth amlLowBandwidth = externalCommunication.getOptAmlLowBandwidth();
        ExternalCommunicationSettings ecSettings = new ExternalCommunicationSettings();

        //fill the low bandwidth section of external communication
        if ( null != amlLowBandwidth ) {
            LowBandwidthConfiguration lbConfig = new LowBandwidthConfiguration();

            // If optEnableLowBandwidth is null, use the default value.
            Boolean enableLowBandwidth = amlLowBandwidth.getOptEnableLowBandwidth();
            if (null == enableLowBandwidth) {
                enableLowBandwidth = amlLowBandwidth.getDefEnableLowBandwidth();
            }
            lbConfig.setEnableLowBandwidth(enableLowBandwidth);

            // If optNetworkWeeklyBandwidthLimitKb is null, use the default value.
            Integer networkWeeklyBandwidthLimitKb =
              amlLowBandwidth.getOptNetworkWeeklyBandwidthLimitKb();
            if (null == networkWeeklyBandwidthLimitKb) {
                networkWeeklyBandwidthLimitKb =
                 amlLowBandwidth.getDefNetworkWeeklyBandwidthLimitKb();
            }
            lbConfig.setNetworkWeeklyBandwidthLimitKb(networkWeeklyBandwidthLimitKb);

            // If optEnableLowConnectivity is null, use the default value.
            Boolean enableLowConnectivity = amlLowBandwidth.getOptEnableLowConnectivity();
            if (null == enableLowConnectivity) {
                enableLowConnectivity = amlLowBandwidth.getDefEnableLowConnectivity();
            }
            lbConfig.setEnableLowConnectivity(enableLowConnectivity);


            // If optEnableLowConnectivityClient is null, use the default value. 
            Boolean enableLowConnectivityClient =
              amlLowBandwidth.getOptEnableLowConnectivityClient();
            if ( null == enableLowConnectivityClient ) {
                enableLowConnectivityClient =
                  amlLowBandwidth.getDefEnableLowConnectivityClient();
            }
            lbConfig.setEnableLowConnectivityClient( enableLowConnectivityClient );

            // No default value so just use whatever is contained in contentMinimumAge.

            for( ContentMinimumAge minimumAge : amlLowBandwidth.getContentMinimumAge() ) {
                ContentThreshold threshold = new ContentThreshold();
                threshold.setMoniker(minimumAge.getMoniker());
                threshold.setMinimumAgeDays(minimumAge.getMinimumAgeDays());
                lbConfig.addContentThreshold(threshold);
            }

            // Set LowBandwidthConfiguration object into external communication
            // settings.
            ecSettings.setLowBandwidth(lbConfig);
        }

        // Fill the private cloud section of external communication
        PrivateCloudConfiguration pcConfig = new PrivateCloudConfiguration();
        Boolean enableServers = externalCommunication.getOptEnablePrivateInsightServer();
        if (enableServers == null) {
            enableServers = externalCommunication.getDefEnablePrivateInsightServer();
        }
        pcConfig.setEnableServers(enableServers);

        Boolean enableFailover = externalCommunication.getOptEnableFailoverToSymantecServer();
        if (enableFailover == null) {
            // If optEnableFailOver does not exist, populate from default
            enableFailover = externalCommunication.getDefEnableFailoverToSymantecServer();
        }
        pcConfig.setFailOver(enableFailover);

        // A stored or default type other than ATP or INSIGHT makes the read fail with the
        // serverType message.
        Integer serverType = externalCommunication.getOptPrivateInsightServerType();
        if (serverType == null) {
            // If optServerType does not exist, populate from default
            serverType = externalCommunication.getDefPrivateInsightServerType();
        }

        if (ExternalCommunication.ATP.equals(serverType))
            pcConfig.setServerType("ATP");
        else if (ExternalCommunication.INSIGHT.equals(serverType))
            pcConfig.setServerType("INSIGHT");
        else {
            throw new InvalidArgumentServiceException(rb
                    .getMessage("error.groups.policy.config.externalcommunication.invalidArgument.serverType"));
        }

        // Get Cloud Server Groups
        Vector<PrivateInsightServerGroup> piGroups = externalCommunication
                .getPrivateInsightServerGroup();
        // Each stored server group becomes an API group containing its converted servers, in
        // stored order.
        for (PrivateInsightServerGroup piGroup : piGroups) {
            PrivateCloudServerGroup csGroup = new PrivateCloudServerGroup();
            Vector<PrivateInsightServer> piServers = piGroup.getPrivateInsightServer();
            for (PrivateInsightServer piServer : piServers) {
                PrivateCloudServer pcServer = createPrivateCloudServerFromInsightServer(piServer);
                csGroup.addServer(pcServer);
            }

            pcConfig.addGroup(csGroup);
        }

        // Set PrivateCloudConfiguration Object into External Communication settings
        ecSettings.setPrivateCloud(pcConfig);

        Settings<ExternalCommunicationSettings, Object> settings = new Settings<ExternalCommunicationSettings, Object>();
        settings.setConfiguration(ecSettings);
        return settings;
    }

    private PrivateCloudServer createPrivateCloudServerFromInsightServer( PrivateInsightServer piServer)
    throws InvalidArgumentServiceException {
        PrivateCloudServer pcServer = new PrivateCloudServer();
        // A null stored server yields an empty API server. Missing name, description and address
        // become "" and a missing port becomes 0.
        if (null != piServer) {
            String name = piServer.getName();
            if (null == name) name = "";
            pcServer.setName(name);

            String description = piServer.getOptDescription();
            if (null == description) description = "";
            pcServer.setDescription(description);

            String address = piServer.getAddress();
            if (null == address) address = "";
            pcServer.setAddress(address);

            Integer port = piServer.getPort();
            if (null == port) port = 0;
            pcServer.setPort(port);

            Integer protocol = piServer.getOptProtocol();
            if (null == protocol) protocol = piServer.getDefProtocol();
            // Missing protocols take the schema default. A value other than HTTP or HTTPS makes
            // the read fail.
            if (PrivateInsightServer.HTTP.equals(protocol)) {
                pcServer.setProtocol("HTTP");
            } else if (PrivateInsightServer.HTTPS.equals(protocol)) {
                pcServer.setProtocol("HTTPS");
            } else {
                throw new InvalidArgumentServiceException(rb
                   .getMessage("error.groups.policy.config.externalcommunication.invalidArgument.protocol"));
            }

            Boolean enable = piServer.getOptEnable();
            if (null == enable) enable = piServer.getDefEnable();
            pcServer.setEnable(enable);

            Boolean legacyClientSupport = piServer.getOptLegacyClientSupport();
            if (null == legacyClientSupport) legacyClientSupport = piServer.getDefLegacyClientSupport();
            pcServer.setLegacyClientSupport(legacyClientSupport);

            Vector<TransportServerCertificate> certificates = piServer
                        .getTransportServerCertificate();
            // Certificates are copied whatever the protocol, unlike the opposite direction, which
            // copies them only for HTTPS.
            for (TransportServerCertificate certificate : certificates) {
                CloudServerCertificate csCert = new CloudServerCertificate();
                csCert.setName(certificate.getCertName());
                csCert.setContent(certificate.getContent());
                pcServer.addCertificate(csCert);
            }
        }
        return pcServer;
    }

    private PrivateInsightServer createPrivateInsightServerFromCloudServer( PrivateCloudServer pcServer)
    throws InvalidArgumentServiceException {
        PrivateInsightServer piServer = new PrivateInsightServer();
        // A null payload server yields an empty stored server. Missing text fields become "" and a
        // missing port becomes 0.
        if ( pcServer != null ) {
            String name = pcServer.getName();
            if (null == name) name = "";
            piServer.setName(name);

            String description = pcServer.getDescription();
            if (null == description) description = "";
            piServer.setOptDescription(description);

            String address = pcServer.getAddress();
            if (null == address) address = "";
            piServer.setAddress(address);

            Integer port = pcServer.getPort();
            if (null == port) port = 0;
            piServer.setPort(port);

            String protocol = pcServer.getProtocol();
            // Protocol matching is exact and case-sensitive: "https" is rejected with the protocol
            // message.
            if ( "HTTP".equals(protocol) ) {
                piServer.setOptProtocol(PrivateInsightServer.HTTP);
            } else if ( "HTTPS".equals(protocol) ) {
                piServer.setOptProtocol(PrivateInsightServer.HTTPS);
            } else {
                throw new InvalidArgumentServiceException(rb
                    .getMessage("error.groups.policy.config.externalcommunication.invalidArgument.protocol"));
            }

            Boolean enable = pcServer.getEnable();
            if (null == enable) enable = piServer.getDefEnable();
            piServer.setOptEnable(enable);

            Boolean legacyClientSupport = pcServer.getLegacyClientSupport();
            if (null == legacyClientSupport) legacyClientSupport = piServer.getDefLegacyClientSupport();
            piServer.setOptLegacyClientSupport(legacyClientSupport);

            // Certificates are stored only for HTTPS, and each must have a non-blank name and
            // content.
            if (protocol.equals("HTTPS")) {
                //add transportServerCertificate only when protocol is HTTPS
                Vector<CloudServerCertificate> certificates = pcServer.getCertificates();
                for (CloudServerCertificate certificate : certificates) {
                    if ( StringUtils.isBlank(certificate.getName()) ) {
                        throw new InvalidArgumentServiceException("Certificate name cannot be null or empty");
                    }

                    if ( StringUtils.isBlank(certificate.getContent()))
                        throw new InvalidArgumentServiceException("Certificate content cannot be null or empty");

                    TransportServerCertificate tsCert = new TransportServerCertificate();
                    tsCert.setCertName(certificate.getName());
                    tsCert.setContent(certificate.getContent());
                    piServer.addTransportServerCertificate(tsCert);
                }
            }
        }
        return piServer;
    }

    /**
     * Example: a low bandwidth section holding only enableLowConnectivity=false and no thresholds
     * returns false. Adding one threshold returns true.
     */
    private boolean requiresCloudEnrollment(Settings<ExternalCommunicationSettings, Object> settings ) {
        ExternalCommunicationSettings ecSettings = settings.getConfiguration();
        if (null == ecSettings) return false;

        LowBandwidthConfiguration lowBandwidth = ecSettings.getLowBandwidth();
        if (null == lowBandwidth) return false;

        Integer limit = lowBandwidth.getNetworkWeeklyBandwidthLimitKb();
        // Any non-null limit counts, including 0.
        if (null != limit) return true;

        Boolean value = lowBandwidth.getEnableLowBandwidth();
        if (Boolean.TRUE.equals(value)) return true;

        value = lowBandwidth.getEnableLowConnectivity();
        if (Boolean.TRUE.equals(value)) return true;

        value = lowBandwidth.getEnableLowConnectivityClient();
        if (Boolean.TRUE.equals(value)) return true;

        // A non-empty threshold list also counts as a request for low bandwidth.
        if (Boolean.FALSE.equals(lowBandwidth.getContentThresholds().isEmpty())) return true;

        return false;
    }
   
    /**
     * Returns null for a null input. Unlike populateGroup, it fills the full path, domain summary
     * and custom IPS number but no default location.
     */
    private Group populateGroupData( ClientGroupTO queriedGroup) throws RootException {
        if ( queriedGroup == null ) {
            return null;
        }

        Group group = new Group();
        String groupId = queriedGroup.getId();
        group.setId(groupId);
        group.setName(queriedGroup.getName());
        group.setFullPathName(queriedGroup.getFullPath());
        DomainSummary domainSummary = new DomainSummary();
        domainSummary.setId(queriedGroup.getDomainId());
        domainSummary.setName(queriedGroup.getDomainName());
        group.setDomain(domainSummary);
        group.setDescription(queriedGroup.getDescription());
        group.setCreated(queriedGroup.getCreatedAt());
        group.setCreatedBy(queriedGroup.getCreatedBy());
        group.setLastModified(queriedGroup.getLastModifiedAt());
        group.setPolicySerialNumber(queriedGroup.getProfileSerialNumber());
        group.setPolicyDate(queriedGroup.getPolicyLastUpdated());
        group.setCustomIpsNumber(queriedGroup.getIpsSerialNumber());
        group.setPolicyInheritanceEnabled(queriedGroup.isPolicyInheritanceEnabled());
        group.setNumberOfPhysicalComputers(queriedGroup.getCountComputers());
        group.setNumberOfRegisteredUsers(queriedGroup.getCountRegisteredUsers());

        return group;
    }

    /**
     * A null group gives an empty list, which getGroups reports as a page with total 0.
     */
    private List<Group> populateModel( ClientGroupTO queriedGroup) throws RootException {
        List<Group> returnGroup = new ArrayList<Group>();
        Group group = populateGroupData(queriedGroup);
        if (group != null) {
            returnGroup.add(group);
        }
        return returnGroup;
    }

}
