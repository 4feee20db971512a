package com.lanretro.sepm.server.api.groups;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ForbiddenException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.Group;
import com.lanretro.sepm.server.api.groups.model.GroupPayload;
import com.lanretro.sepm.server.api.groups.model.GroupSettingsConfiguration;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.GroupPolicyTO;
import com.lanretro.sepm.server.module.client.SEPLocationsTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.group.GroupManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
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

/*
 * REST endpoints for creating, reading, updating and deleting groups and their
 * location and external communication settings.
 */
@Controller
@RequestMapping("/api/v1/groups")
@Api(value = "Symantec Endpoint Protection Manager group-related operations.", tags = {"production"})
public class GroupsController {
	private static Logger logger = LoggerFactory.getLogger(GroupsController.class.getName());
	private static ResourceBundleService rb = ServerUtil.getResourceBundle();
	@Autowired
	private GroupManager groupManager;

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
	  // The group-level route has no location in its path, so null is passed as the location ID.
	  // The caller's remote host, as the servlet container reports it, is passed along with the
	  // route template and HTTP method.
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
	  // Same hand-off as the group-level PATCH, but with the location ID taken from the path.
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
    // This location-level PUT passes false as the flag. The group-level PUT below passes true with
    // a null location ID. Keep both call sites in step if either changes.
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
	  // The message string, including settings.toString(), is built before the logger checks the
	  // level. This is unlike the placeholder form used elsewhere in this class.
	  logger.debug("GroupsController> putGroupExternalCommunication>> Settings: " + settings.toString());
	  // Group-level variant of the PUT. There is no location segment in the route, so the location
	  // ID is null.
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
	  // A missing domainId query parameter arrives as "" rather than null, because of defaultValue
	  // = "". The domain to use comes from this call, not from the raw parameter.
	  String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
	  ArgumentValidator.validateArgument(groupId, "group"); //groupId can't be null and empty
	  // Validated after resolution, so the check applies to whatever domain the call above settled
	  // on.
	  ArgumentValidator.validateArgument(domainId, "domain");
	  logger.debug("GroupsController> getGroupDetail>> domainId: {}, groupId: {}", domainId, groupId);
	  // The group is looked up within the resolved domain only. populateGroup below needs a
	  // non-null result.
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
      // Domain resolution and argument checks follow the same order as getDetail: resolve the
      // domain first, then validate both IDs.
      String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
      ArgumentValidator.validateArgument(groupId, "group"); //groupId can't be null and empty
      ArgumentValidator.validateArgument(domainId, "domain");

      logger.debug("GroupsController> patchGroup>> groupId: {}, domainId: {}, \n name: {}, description: {}, inherits: {}", groupId, domainId,
          groupPayload.getName(), groupPayload.getDescription(), groupPayload.getInherits());
      // Unlike createGroup, the name is passed as received. It is neither trimmed nor checked for
      // emptiness here.
      groupManager.updateGroup(domainId, groupId,groupPayload.getName(), groupPayload.getDescription(), groupPayload.getInherits());
      // Replies 200 with an empty body. The body type is String only so that ResponseEntity can
      // carry the status.
      return new ResponseEntity<>(HttpStatus.OK);
  }



  // Maps the manager's transfer object onto the API model; policyTxObj must not be null. Several
  // fields are renamed on the way. getCreatedAt becomes created, getPolicyLastUpdated becomes
  // policyDate, getProfileSerialNumber becomes policySerialNumber, and the two counts become
  // numberOfPhysicalComputers and numberOfRegisteredUsers. This method is public static so other
  // code can build a Group the same way.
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

      // The system-administrator check comes before any argument handling. A non-sysadmin caller
      // is rejected even if the IDs are invalid.
      AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
      if(!adminTxObj.isSysAdmin()) {
    	  throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
      }

      // StringUtils.isEmpty is true for both null and "". Either way the caller's own domain is
      // used, so an omitted domainId deletes within the administrator's domain.
      if (StringUtils.isEmpty(domainId)) {
    	  domainId = adminTxObj.getDomainId();
      }

      // Validation runs after the fallback, so the administrator's own domain is checked too.
      ArgumentValidator.validateArgument(domainId, "domainId");
      ArgumentValidator.validateArgument(groupId, "groupId");

      // Deletions are logged at warn, one level above the debug traces in the other handlers.
      logger.warn("GroupsController> deleteGroup>> domainId: {}, groupId: {}", domainId, groupId);
      // A group that does not exist is not reported as an error. Its ObjectNotFoundException is
      // logged at debug and the request still returns 204. Repeating a delete therefore gives the
      // same response as the first one.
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
    // Same rule as deleteGroup: only a system administrator may create a group. The check comes
    // before the domain fallback and argument validation.
    AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
    if(!adminTxObj.isSysAdmin()) {
  	  throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
    }

    // An omitted or empty domainId falls back to the administrator's own domain, as in
    // deleteGroup.
    if (StringUtils.isEmpty(domainId)) {
  	  domainId = adminTxObj.getDomainId();
    }
    ArgumentValidator.validateArgument(domainId, "domainId");
    // The path variable is the parent group's ID. It is validated under the name "groupId" because
    // that is its name in the route.
    ArgumentValidator.validateArgument(parentId, "groupId");
    // This check guards the trim() call below. A null name is rejected here, so getName().trim()
    // cannot throw. An empty name is rejected with the "Group name" message.
    if(StringUtils.isEmpty(groupPayload.getName())) {
      throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"Group name"}));
    }
    logger.debug("GroupsController> createGroup>> parentId: {}, domainId: {}, \n name: {}, description: {}, inherits: {}", parentId, domainId,
        groupPayload.getName(), groupPayload.getDescription(), groupPayload.getInherits());
	// Only the name is trimmed. Description and the inherits flag are passed through as received.
	SemClientGroup newGroup = groupManager.createNewGroup(domainId, parentId, groupPayload.getName().trim(), groupPayload.getDescription(), groupPayload.getInherits());
	// If the manager returns null, no Location header is set but the status is still 201 from the
	// annotation.
	if(newGroup != null) {
	  // For a new group with ID "G1" the header is "/api/v1/groups/G1". This path has no "/sepm"
	  // prefix, unlike the location links built in getLocationIdsForGroup.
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
	  // Same domain resolution and validation order as getGroupDetail.
	  String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
	  ArgumentValidator.validateArgument(groupId, "group"); //groupId can't be null and empty
	  ArgumentValidator.validateArgument(domainId, "domain");
	  logger.debug("GroupsController> getLocationIdsForGroup>> domainId: {}, groupId: {}", domainId, groupId);
	  // Locations are looked up for the group within the resolved domain.
	  SEPLocationsTO locationTxObj = groupManager.getSEPLocationByGroupId(domainId, groupId);
	  // For groupId "G1" this gives "/sepm/api/v1/groups/G1/locations/". The groupId is inserted
	  // as received, after validation.
	  String prefix = "/sepm/api/v1/groups/"+groupId+"/locations/";
	  // containName comes from the "hasName" query parameter and is false when that parameter is
	  // absent.
	  return populateSepLocationIds(prefix, locationTxObj, containName);
  }
}
