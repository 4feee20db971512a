/*
 * Serves REST endpoints under /api/v1/ext. They let an external source read groups by its own IDs,
 * push or delete a group tree, undo synchronization, and assign, read or withdraw cloud policies
 * and external-communication settings on a group. Each handler first resolves the caller's domain,
 * either through ArgumentValidator or from the current administrator, and validates its arguments.
 * Group reads and group sync then go to GroupManager, while policy and setting work goes through
 * static ExternalGroupsHelper methods that receive the injected managers and the shared message
 * bundle as arguments. The handlers keep no per-request state in fields. The state they share is
 * the static logger and bundle plus the three Spring-injected managers.
 */
package com.lanretro.sepm.server.api.groups;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.common.constants.RestApiConstant;
import com.lanretro.sepm.server.api.common.model.MetadataAttributes;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.Group;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.client.GroupPolicyTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.group.GroupManager;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping("/api/v1/ext")
@Api(value = "Symantec Endpoint Protection Manager group-related operations. The input ID are all saep ID", tags = {"production"})
public class ExternalGroupsController {
    public final static String[] SOURCE_LIST = { "saep" };
    private static final Logger logger = LoggerFactory.getLogger(ExternalGroupsController.class.getName());
    // Shared localized message source. It builds the text of every exception thrown here and is
    // also passed into the helper calls, so their errors use the same bundle.
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    // Spring injects these three managers. The static ExternalGroupsHelper methods receive them as
    // arguments on each call.
    @Autowired
    private GroupManager groupManager;
    @Autowired
    private PolicyManager policyManager;
    @Autowired
    private CloudManager cloudManager;

    // Looks up a group by its SAEP ID within the caller's domain. When nothing matches, the method
    // returns null, which with @ResponseBody and a fixed 200 status gives an empty body rather
    // than an error status.
    @RequestMapping(value = "{source}/groups/{groupId}", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Get the group information from its SAEP group ID, this is the equavalance of /api/v1/groups/{groupId} but this api takes external source group ID")
    public Group getGroupDetailFromSaepGroupId(@ApiParam(required = true, value = "External source ") @PathVariable("source") String source,
                                               @ApiParam(required = true, value = "The SAEP group Id, it has different than the sepm group ID") @PathVariable("groupId") String groupId,
                                               @ApiParam(required = false) @RequestParam(value = "domainId", required = false, defaultValue = "") String parameterDomainId)
            throws InvalidArgumentServiceException, DAOException {

        // The query parameter defaults to an empty string, so the validator always gets a non-null
        // value here, even when the caller sent no domainId.
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);

        // Rejects a missing domain before any lookup runs. The exception propagates to the caller
        // unchanged.
        ArgumentValidator.validateArgument(domainId, "domain");

        // getSourceType yields null for a source string it does not recognize. The check below
        // turns such a path segment into an InvalidArgumentServiceException whose localized
        // message names the source.
        RestApiConstant.SourceType sourceType = RestApiConstant.SourceType.getSourceType(source);
        if (null == sourceType) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.group.invalidSource", new Object[]{source}));
        }

        logger.debug("ExternalGroupsController:getGroupDetailFromSaepGroupId - source: {}", source);
        logger.debug("ExternalGroupsController:getGroupDetailFromSaepGroupId - domain Id: {}", domainId);
        logger.debug("ExternalGroupsController:getGroupDetailFromSaepGroupId - group Id: {}", groupId);

        Group group;

        // Only the SAEP constant has a lookup. Any other recognized source reaches the default
        // branch, and the request still succeeds with an empty body.
        switch (sourceType) {
            case SAEP:
                // The manager resolves the external ID to a group-policy transfer object, scoped
                // to the domain so a matching ID in another domain is not returned.
                GroupPolicyTO policyTxObj = groupManager.getGroupPolicyBySaepId(domainId, groupId);
                if (policyTxObj != null) {
                    // Conversion to the API model is shared with GroupsController, so both
                    // endpoint families produce the same Group shape.
                    group = GroupsController.populateGroup(policyTxObj);
                }
                else {
                    group = null;
                }
                break;
            default:
                group = null;
        }
        return group;
    }

    // The literal segment "mycompany" makes this mapping more specific than
    // "{source}/groups/{groupId}". Spring therefore routes a request such as
    // /saep/groups/mycompany here and not to the ID lookup above.
    @RequestMapping(value = "{source}/groups/mycompany", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Get the 'My Company' group details.")
    public Group getGroupDetailFromMyCompany(@ApiParam(required = true, value = "External source ") @PathVariable("source") String source,
                                               @ApiParam(required = false) @RequestParam(value = "domainId", required = false, defaultValue = "") String parameterDomainId)
            throws InvalidArgumentServiceException, DAOException {

        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);

        ArgumentValidator.validateArgument(domainId, "domain");

        RestApiConstant.SourceType sourceType = RestApiConstant.SourceType.getSourceType(source);
        if (null == sourceType) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.group.invalidSource", new Object[]{source}));
        }

        logger.debug("ExternalGroupsController> getGroupDetailFromMyCompany>> source: {}, domain Id: {}", source, domainId);

        Group group;

        switch (sourceType) {
            case SAEP:
                // No group ID is needed here: the manager locates the domain's top-level My
                // Company group from the domain alone.
                GroupPolicyTO policyTxObj = groupManager.getSemGroupMyCompany(domainId);
                // A null from the manager is logged at error level and answered with an empty 200
                // body, not an exception.
                if (policyTxObj == null) {
                    logger.error("ExternalGroupsController> getGroupDetailFromMyCompany>> Invalid source type. source: {}, domain Id: {}, sourceType: {}", source, domainId, sourceType);
                    group = null;
                }
                else {
                    group = GroupsController.populateGroup(policyTxObj);
                }
                break;
            default:
                // Reached only for a recognized source other than SAEP. The error is logged and
                // the handler returns null.
                logger.error("ExternalGroupsController> getGroupDetailFromMyCompany>> source: {}, domain Id: {}", source, domainId);
                group = null;
        }
        return group;
    }

    // Shares the path groups/synchronization with syncGroups; the HTTP method decides which
    // handler runs. It returns nothing, so success is just the 200 status.
    @RequestMapping(value = "groups/synchronization", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Changes the group node type back to its default value i.e Native for all the " +
            "groups and temporary for default group and changes the external Reference Id back to null.")
    @Auditable
    public void unsynchronizeGroups(@ApiParam(required = false) @RequestParam(value = "domainId", required = false, defaultValue = "") String parameterDomainId)
            throws InvalidArgumentServiceException, DAOException {

        // Unlike the two sync handlers, this one resolves its domain through the validator rather
        // than reading the current administrator directly.
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);

        ArgumentValidator.validateArgument(domainId, "domain");

        logger.debug("ExternalGroupsController:UnsynchronizeGroups - domain Id: {}", domainId);

        // One call resets every group in the domain. No source type is checked on this path.
        groupManager.unsynchronizeGroups(domainId);

    }

    // Authorization here is explicit: the current administrator must be a system administrator,
    // and the check runs before the domain is resolved or the body is processed.
    @RequestMapping(value = "groups/synchronization", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Add/Update groups. A system administrator account is required for this REST API.")
    @Auditable
    public void syncGroups(@ApiParam(required = false, value = "The id of the domain for which the groups needs " +
                                   "to be created/updated.")
                           @RequestParam(required = false, value = "domainId", defaultValue = "") String domainId,

                                @ApiParam(required = true, value = "Group details")
                                @Valid @RequestBody Group group)
            throws InvalidArgumentServiceException, InvalidArgumentException, DAOException {

        final AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (!adminTxObj.isSysAdmin()) {
            // A non-system administrator gets InsufficientAuthenticationException, so no group
            // data is read or written for that request.
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }

        // StringUtils.isEmpty treats null and "" alike. An omitted domainId, which defaults to "",
        // therefore falls back to the administrator's own domain.
        if (StringUtils.isEmpty(domainId)) {
            domainId = adminTxObj.getDomainId();
        }

        // Validation runs after the fallback, so it checks whichever domain was finally chosen.
        ArgumentValidator.validateArgument(domainId, "domainId");

        int nodeLevel = 0;

        HashMap<String, ClientGroupTO> clientGroupMap = new HashMap<>();

        // Flattens the request's Group tree into clientGroupMap, filled in place. The walk starts
        // with the label "RootGroup" at level 0, so the request's top group is treated as the
        // root.
        ExternalGroupsHelper.createClientGroupToMapFromGroupObject(rb, group, "RootGroup", clientGroupMap, 0);

        // The whole flattened map goes to the manager as one batch, together with the resolved
        // domain.
        groupManager.syncGroups(clientGroupMap, domainId);
    }

    // Mirrors syncGroups step for step and differs only in the final manager call. The same tree
    // shape therefore names the groups to delete, and changes to the admin check or the map
    // building should be kept in step across both handlers.
    @RequestMapping(value = "groups/syncdelete", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Delete groups. A system administrator account is required for this REST API.")
    @Auditable
    public void syncDeleteGroups(@ApiParam(required = false, value = "The id of the domain for which the groups needs "
                                                + "to be deleted.")
                                 @RequestParam(required = false, value = "domainId",
                                                defaultValue = "") String domainId,
                              @ApiParam(required = true, value = "Group details")
                              @Valid @RequestBody Group group)
            throws InvalidArgumentServiceException, InvalidArgumentException, DAOException {

        // Same system-administrator gate as in syncGroups; it runs before anything is deleted.
        final AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (!adminTxObj.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }

        // Falls back to the administrator's domain when domainId is null or empty.
        if (StringUtils.isEmpty(domainId)) {
            domainId = adminTxObj.getDomainId();
        }

        ArgumentValidator.validateArgument(domainId, "domainId");

        int nodeLevel = 0;

        HashMap<String, ClientGroupTO> clientGroupMap = new HashMap<>();

        // Builds the map exactly as syncGroups does, so both handlers read the request tree the
        // same way.
        ExternalGroupsHelper.createClientGroupToMapFromGroupObject(rb, group, "RootGroup", clientGroupMap, 0);

        // Hands the flattened map and the resolved domain to the manager's delete path.
        groupManager.syncDeleteGroups(clientGroupMap, domainId);
    }

    // The form without a sub-type path segment. The helper receives null as the sub-type, and the
    // caller's remote host is forwarded from the servlet request.
    @RequestMapping(value = "groups/{group_id}/policies/{policy_type}", method = RequestMethod.PUT)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Assign a cloud policy to a group.")
    @Auditable
    public void assignPolicyToGroup(@ApiParam(required = true, value = "The ID of the group to which the policy is being assigned.") @PathVariable("group_id") String groupId,
                                    @ApiParam(required = true, value = "The type of the policy to assign.") @PathVariable("policy_type") String policyType,
                                    @ApiParam(required = true, value = "JSON object containing ID of the policy to be assigned. e.g. {\"id\":\"Policy ID\"}") @RequestBody MetadataAttributes policyTxObj,
                                    @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentServiceException, RootException {
        // Argument checks, policy lookup and assignment all live in the helper; this handler only
        // gathers the path values, the body and the remote host.
        ExternalGroupsHelper.assignCloudPolicyToGroup(cloudManager, policyManager, rb, groupId, policyType, null, policyTxObj, request.getRemoteHost());
    }

    // Four-segment variant; Spring picks it when a sub-type segment follows the policy type. The
    // sub-type is forwarded as given.
    @RequestMapping(value = "groups/{group_id}/policies/{policy_type}/{sub_type}", method = RequestMethod.PUT)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Assign a cloud policy with sub type to a group.")
    @Auditable
    public void assignPolicyToGroup(@ApiParam(required = true, value = "The ID of the group to which the policy is being assigned.") @PathVariable("group_id") String groupId,
                                    @ApiParam(required = true, value = "The type of the policy to assign.") @PathVariable("policy_type") String policyType,
                                    @ApiParam(required = false, value = "The type of the sub policy to assign.") @PathVariable("sub_type") String policySubType,
                                    @ApiParam(required = true, value = "JSON object containing ID of the policy to be assigned. e.g. {\"id\":\"Policy ID\"}") @RequestBody MetadataAttributes policyTxObj,
                                    @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentServiceException, RootException {
        ExternalGroupsHelper.assignCloudPolicyToGroup(cloudManager, policyManager, rb, groupId, policyType, policySubType, policyTxObj, request.getRemoteHost());
    }

    // Returns the ResponseEntity built by the helper, so the helper decides status and body. That
    // is why this handler has no @ResponseStatus.
    @RequestMapping(value = "groups/{group_id}/policies/{policy_type}", method = RequestMethod.DELETE)
    @ApiOperation(value = "Withdraw a cloud policy from a group.")
    @Auditable
    public ResponseEntity<String> withdrawPolicyFromGroup(@ApiParam(required = true, value = "The ID of the group from which the policy needs to be withdrawn.") @PathVariable("group_id") String groupId,
                                                          @ApiParam(required = true, value = "The type of the policy to be withdrawn.") @PathVariable("policy_type") String policyType,
                                                          @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentServiceException, RootException {
        // The remote host is read from the servlet request and passed down with the group and
        // policy identifiers.
        String remoteHost = request.getRemoteHost();
        return ExternalGroupsHelper.withdrawCloudPolicyFromGroup(cloudManager, policyManager, rb, groupId, policyType, null, remoteHost);
    }

    // Sub-type variant of the withdrawal. Apart from the non-null sub-type it behaves like the
    // three-segment form.
    @RequestMapping(value = "groups/{group_id}/policies/{policy_type}/{sub_type}", method = RequestMethod.DELETE)
    @ApiOperation(value = "Withdraw a cloud policy with sub type from a group.")
    @Auditable
    public ResponseEntity<String> withdrawPolicyFromGroup(@ApiParam(required = true, value = "The ID of the group from which the policy needs to be withdrawn.") @PathVariable("group_id") String groupId,
                                                          @ApiParam(required = true, value = "The type of the policy to be withdrawn.") @PathVariable("policy_type") String policyType,
                                                          @ApiParam(required = false, value = "The type of the sub policy to be withdrawn.") @PathVariable("sub_type") String policySubType,
                                                          @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentServiceException, RootException {
        String remoteHost = request.getRemoteHost();
        return ExternalGroupsHelper.withdrawCloudPolicyFromGroup(cloudManager, policyManager, rb, groupId, policyType, policySubType, remoteHost);
    }

    // Returns the assigned policy's ID as the plain response body. No sub-type is given, so the
    // helper is called with null.
    @RequestMapping(value = "groups/{group_id}/policies/{policy_type}", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Get a cloud Policy from a group. ")
    public String getPolicyIdFromGroup(@ApiParam(required = true, value = "The ID of the group to which the policy is being assigned.") @PathVariable("group_id") String groupId,
                                               @ApiParam(required = true, value = "The type of the Policy to get.") @PathVariable("policy_type") String policyType,
                                               @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentServiceException, RootException {
        // The helper gets only PolicyManager, not CloudManager, so this read path does not pass
        // through cloud enrollment handling.
        return ExternalGroupsHelper.getCloudPolicyIdFromGroup(policyManager, rb, groupId, policyType, null);
    }

    // Same lookup with an explicit sub-type taken from the fourth path segment.
    @RequestMapping(value = "groups/{group_id}/policies/{policy_type}/{sub_type}", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Get a cloud Policy from a group. ")
    public String getPolicyIdFromGroup(@ApiParam(required = true, value = "The ID of the group to which the policy is being assigned.") @PathVariable("group_id") String groupId,
                                               @ApiParam(required = true, value = "The type of the policy to get.") @PathVariable("policy_type") String policyType,
                                               @ApiParam(required = false, value = "The type of the sub policy to get.") @PathVariable("sub_type") String policySubType,
                                               @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentServiceException, RootException {
        return ExternalGroupsHelper.getCloudPolicyIdFromGroup(policyManager, rb, groupId, policyType, policySubType);
    }

    // The domain comes only from the authenticated caller; unlike the group endpoints there is no
    // domainId query parameter to override it.
    @RequestMapping(value = "groups/{group_id}/policies/external-communication", method = RequestMethod.PUT)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Update lowbandwidth external communication settings to a given group. The values that" +
            " are not specified are set to defaults")
    @Auditable
    public void updateGroupExternalCommunication(
            @ApiParam(required = true, value = "The ID of the group") @PathVariable("group_id") String groupId,
            @Valid @RequestBody @ApiParam(required = true, value = "The Settings to be used.")
            Settings<ExternalCommunicationSettings, Object> settings,
            @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentServiceException, ServiceException,
                    InsufficientAuthenticationException, ObjectNotFoundException, DAOException, ValidationException, IOException {

        // Passing null means no explicit domain is offered, so the validator resolves the domain
        // from the caller alone.
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        // The enrollment check runs only when the helper says the submitted settings need cloud
        // enrollment. Because && short-circuits, isEnrolled is not called otherwise. The domain ID
        // is wrapped in a GUID for that call.
        if(ExternalGroupsHelper.requiresCloudEnrollment(settings) && (!cloudManager.isEnrolled(new GUID(domainId)))) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }

        // groupId is validated after the enrollment check. A domain that is not enrolled but
        // submits cloud-dependent settings therefore fails authorization before the group ID is
        // examined.
        ArgumentValidator.validateArgument(groupId, "groupId");

        // Converts the request payload into the AmlLowBandwidth schema object. Conversion errors
        // surface through the exceptions this method declares.
        AmlLowBandwidth lowBandwidth = ExternalGroupsHelper.convertPayloadToAmlLowBandwidth(rb, settings);

        // Stores the converted settings for the group within the caller's domain.
        policyManager.updateGroupCloudExternalCommunicationSettings(domainId, groupId, lowBandwidth);

        // The audit record is written only after the update returns. If the update throws, nothing
        // is logged to the database. It records the endpoint template, not the concrete group ID.
        policyManager.auditLogToDatabase(request.getRemoteHost(), "/api/v1/ext/groups/{group_id}/policies/external-communication", RequestMethod.PUT.toString());

    }

    // Read-only counterpart of the update. It performs no enrollment check and no explicit groupId
    // validation in this handler; both are left to the helper and PolicyManager.
    @RequestMapping(value = "groups/{group_id}/policies/external-communication", method = RequestMethod.GET)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Get cloud external communication settings for the given group")
    public Settings<ExternalCommunicationSettings, Object> getGroupCloudExternalCommunicationSettings(
            @PathVariable("group_id") String groupId)
            throws InvalidArgumentServiceException, ServiceException,
            InsufficientAuthenticationException, ObjectNotFoundException, DAOException {

        // As in the update, the domain is resolved from the authenticated caller only.
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        return  ExternalGroupsHelper.getCloudExternalCommunicationSettings(policyManager, domainId, groupId);

    }

    // Status and body come from the ResponseEntity the helper returns. The response codes
    // documented above describe that helper-built result, not anything set in this handler.
    @RequestMapping(value = "groups/{group_id}/policies/external-communication", method = RequestMethod.DELETE)
    @ApiOperation(value = "Withdraw a cloud setting from a group.")
    @ApiResponses(value = {
            @ApiResponse(code = 204, message = "Delete operation success. If the resource did not exist prior to the " +
                    "call, 204 is still returned."),
            @ApiResponse(code = 400, message = "Invalid parameters"),
            @ApiResponse(code = 401, message = "The current logged in user does not have sufficient rights to " +
                    "execute the web method or user is unauthorized"),
            @ApiResponse(code = 404, message = "The resource reguested was not found"),
            @ApiResponse(code = 500, message = "The web service encountered an error processing the web request")
    })
    @Auditable
    public ResponseEntity<String> withdrawSettingFromGroup(
            @ApiParam(required = true, value = "The ID of the group from which the sepm setting needs to be " +
                                                    "withdrawn.") @PathVariable("group_id") String groupId,
            @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentServiceException, RootException, IOException {

        // Reads the caller's remote host here and hands it to the helper along with the group ID
        // and both managers.
        String remoteHost = request.getRemoteHost();
        return ExternalGroupsHelper.withdrawCloudSettingFromGroup(cloudManager, policyManager, rb, groupId, remoteHost);
    }




}
