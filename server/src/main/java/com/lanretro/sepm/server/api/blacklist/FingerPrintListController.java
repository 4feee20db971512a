/*
 * Serves REST operations that read, create, update and delete file fingerprint lists under
 * /api/v1/policy-objects/fingerprints, passing all storage work to the injected
 * SystemLockDownPolicyManager. Each handler first requires the admin bound to the current request
 * context to be a system administrator, then validates its identifiers, then calls the manager.
 * Writes copy the request payload into a FingerprintListTO stamped with the WEBSERVICE source.
 * Reads copy the returned TO back into a FingerPrintList and add the IDs of groups that use the
 * list. The handlers share only the static logger, the resource bundle and the manager.
 */
package com.lanretro.sepm.server.api.blacklist;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.blacklist.model.BlacklistPayload;
import com.lanretro.sepm.server.api.blacklist.model.FingerPrintList;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.policy.FingerprintListTO;
import com.lanretro.sepm.server.module.policy.SystemLockDownPolicyManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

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

/**
 * Method-level mappings add to the base path: GET "{id}" looks a list up by ID, and GET with no
 * path looks it up by the "name" query parameter. POST on the base path creates a list, POST
 * "{id}" updates one, and DELETE "{id}" removes one.
 */
@Controller
@RequestMapping({"/api/v1/policy-objects/fingerprints"})
@Api(tags = {"production"}, value = "All of the Symantec Endpoint Protection Manager-related fingerprint list operations.")
public class FingerPrintListController {

    private static Logger logger = LoggerFactory.getLogger(FingerPrintListController.class.getName());
    // Resolves the localized messages for the error keys used in the exceptions below; it is read
    // once, when the class loads, and shared by all requests.
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    // Every TO built from a request gets this value as its source, so any list created or updated
    // here is recorded as coming from this API, whatever the payload holds.
    public static final String FINGERPRINT_SOURCE = "WEBSERVICE";


    // Spring injects this field, so the controller only works as a Spring-managed bean; every read
    // and write of fingerprint lists goes through this manager.
    @Autowired
    private SystemLockDownPolicyManager sysLockDownMgr;

    /**
     * Get the specific fingerprint list
     *
     * @param fingerPrintListID
     * @param request
     * @return list of file fingerprints
     * @throws InvalidArgumentServiceException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the file fingerprint list for a specified ID as a set of hash values. " +
            "A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public FingerPrintList getFileFingerPrintList(@ApiParam(required = true, value = "The ID of the file fingerprint list.")
                                                  @PathVariable(value = "id") String fingerPrintListID,
                                                  @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentServiceException, InsufficientAuthenticationException, RootException {
        // The caller's identity and rights come from the context holder, not from the request; the
        // request parameter plays no part in this method.
        AdministratorTO adminTO = AdminRightsContextHolder.getCurrentAdmin();
        // This name is used only in the localized empty-parameter message, so it should match the
        // path variable the client sent.
        String paramName = "id";
        // authorize required rights (system administrator)
        if (adminTO.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        // validate argument
        validateArguments(fingerPrintListID, paramName);

        // By this point the ID is a non-blank string that has passed GUID validation.
        FingerprintListTO fingerprintListTO = sysLockDownMgr.getFileFingerPrintList(fingerPrintListID);
        // The copy carries only the list's own fields; group membership is not part of the TO, so
        // it is fetched separately below.
        FingerPrintList fpList = populateFingerprintList(fingerprintListTO);
        // This is a second manager call that finds the groups referencing this list by the same
        // ID.
        Set<String> setGroupIds = sysLockDownMgr.getGroupsUsingFingerPrintList(fingerPrintListID);
        // A new list is set before the IDs are added, so the response holds its own copy; the IDs
        // come out in the set's iteration order.
        fpList.setGroupIds(new ArrayList<String>());
        fpList.getGroupIds().addAll(setGroupIds);
        return fpList;
    }

    /**
     * Get the specific fingerprint list
     *
     * @param fingerPrintListName
     * @param domainId
     * @param request
     * @return list of file fingerprints
     * @throws InvalidArgumentServiceException
     */
    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the file fingerprint list for a specified Name as a set of hash values. " +
            "A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public FingerPrintList getFileFingerPrintListByName(@RequestParam(required = true, value = "name", defaultValue = "")
                                                        @ApiParam(required = true, value = "The Name of the file fingerprint list.") String fingerPrintListName,
                                                        @RequestParam(required = false, value = "domainId")
                                                        @ApiParam(required = false, value = "The domain for the file fingerprint list.") String domainId,
                                                        @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentServiceException, InsufficientAuthenticationException, RootException {
        AdministratorTO adminTO = AdminRightsContextHolder.getCurrentAdmin();
        String paramName = "name";
        // authorize required rights (system administrator)
        if (adminTO.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        // validate argument
        if (StringUtils.isBlank(fingerPrintListName)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.emptyParameter", new Object[]{paramName}));
        }

        // A missing or blank domainId falls back to the caller's own domain; for example, ?name=X
        // looks X up in the admin's domain. This domain is not GUID-validated on this path.
        if (StringUtils.isBlank(domainId)) {
            domainId = adminTO.getDomainId();
        }

        FingerprintListTO fingerprintListTO = sysLockDownMgr.getFileFingerPrintListByName(fingerPrintListName, domainId);
        FingerPrintList fpList = populateFingerprintList(fingerprintListTO);
        // The group lookup uses the ID from the returned TO, since the caller supplied only a
        // name.
        Set<String> setGroupIds = sysLockDownMgr.getGroupsUsingFingerPrintList(fingerprintListTO.getId());
        fpList.setGroupIds(new ArrayList<String>());
        fpList.getGroupIds().addAll(setGroupIds);
        return fpList;
    }

    /**
     * Add blackList
     *
     * @param blackList
     * @return response of the fingerprint list manager
     * @throws com.lanretro.sepm.core.exception.InvalidArgumentException
     * @throws com.lanretro.sepm.core.exception.DAOException
     * @throws java.sql.SQLException
     * @throws InvalidArgumentServiceException
     * @throws AuthorizationException
     */
    @RequestMapping(value = {"", "*"}, method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Adds a blacklist as a file fingerprint list to Symantec Endpoint Protection Manager. " +
            "A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 409, message = "The request could not be completed due to a conflict with the current state of the target resource. File Figerprint already exists "),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    @Auditable
    public ResponseEntity<Map<String, String>> addBlackList(@Valid @RequestBody
                                                            @ApiParam(required = true, value = "The blacklist to be added.") BlacklistPayload blackList)
            throws InvalidArgumentException, DAOException, SQLException, InvalidArgumentServiceException, AuthorizationException {
        // Bean validation from @Valid has already run during request binding, before this line;
        // the rights check comes after it.
        logger.debug("Paramaters are valid, start to add ... ");

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        // The ID is null because the list does not exist yet.
        FingerprintListTO fingerprintListTO = populateFingerprintListTO(null, blackList);
        // The domain default is applied before GUID validation, so both a supplied domain and the
        // admin's fallback domain are checked.
        if (StringUtils.isBlank(fingerprintListTO.getDomainId())) {
            fingerprintListTO.setDomainId(AdminRightsContextHolder.getCurrentAdmin().getDomainId());
            logger.debug("Paramaters domain is empty, use current domain!");
        }
        GUIDValidator.validateGUID(fingerprintListTO.getDomainId());
        // The manager's map is returned as the response unchanged; the declared 409 applies when
        // the fingerprint list already exists.
        return sysLockDownMgr.addFingerprintList(fingerprintListTO);
    }

    /**
     * Edit blacklist
     *
     * @param id
     * @param blackList
     * @return String
     * @throws com.lanretro.sepm.core.exception.InvalidArgumentException
     * @throws InvalidArgumentServiceException
     * @throws DAOException
     * @throws ObjectNotFoundException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.POST)
    @ApiOperation(value = "Updates an existing blacklist. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 410, message = "Can not find the object specified"),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    @Auditable
    public ResponseEntity<String> updateBlackList(@PathVariable("id")
                                                  @ApiParam(required = true, value = "The ID of the file fingerprint list to update.") String id,
                                                  @Valid @RequestBody @ApiParam(required = true, value = "The fingerprint list to update.")
                                                      BlacklistPayload blackList)
            throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException, AuthorizationException {
        logger.debug("Paramaters are valid, start to edit ... ");

        // The rights check precedes ID validation, as in the other handlers.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // The path ID, not any payload field, selects the list to update, so it is validated
        // before the TO is built.
        validateArguments(id, "id");
        FingerprintListTO fingerprintListTO = populateFingerprintListTO(id, blackList);
        // Unlike add, no default domain is filled in here: the payload's domainId goes to GUID
        // validation exactly as it was sent.
        GUIDValidator.validateGUID(fingerprintListTO.getDomainId());
        sysLockDownMgr.updateFingerprintList(fingerprintListTO);

        // The response has status 200 and no body; not-found and argument errors leave this method
        // as exceptions thrown by the calls above.
        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * Delete blacklist
     *
     * @param id
     * @return String
     * @throws InvalidArgumentException
     * @throws InvalidArgumentServiceException
     * @throws DAOException
     * @throws ObjectNotFoundException
     * @throws AuthorizationException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.DELETE)
    @ApiOperation(value = "Deletes an existing blacklist, and removes it from a group to which it applies. " +
            "A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 410, message = "Cannot find the specified object."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    @Auditable
    public ResponseEntity<String> deleteBlackList(@PathVariable("id")
                                                  @ApiParam(required = true, value = "The ID of the file fingerprint list to delete.") String id)
            throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException, AuthorizationException {
        // Authorization comes first, so an unauthorized delete never reaches validation or the
        // manager.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        validateArguments(id, "id");
        // Only the validated ID is passed on; detaching the list from the groups that use it is
        // left to the manager.
        sysLockDownMgr.deleteFingerprintList(id);

        // The response has status 200 and no body, as in update.
        return new ResponseEntity(HttpStatus.OK);
    }


    // Maps a request payload to a manager TO. The id is null when creating and the path ID when
    // updating. The source is always set to FINGERPRINT_SOURCE, and the other fields are copied as
    // sent, including a possibly blank domainId. The payload is dereferenced without a null check;
    // both callers receive it from @Valid @RequestBody binding.
    private FingerprintListTO populateFingerprintListTO(String id, BlacklistPayload blackList) {
        FingerprintListTO fingerprintListTO = new FingerprintListTO();
        fingerprintListTO.setId(id);
        fingerprintListTO.setName(blackList.getName());
        fingerprintListTO.setHashType(blackList.getHashType());
        fingerprintListTO.setSource(FINGERPRINT_SOURCE);
        fingerprintListTO.setDescription(blackList.getDescription());
        fingerprintListTO.setData(blackList.getData());
        fingerprintListTO.setDomainId(blackList.getDomainId());
        return fingerprintListTO;
    }

    // This does the reverse of populateFingerprintListTO for responses. The domain ID is not
    // copied into the response object, and group IDs are left for the caller to fill in.
    private FingerPrintList populateFingerprintList(FingerprintListTO fpListTO) {
        FingerPrintList fpList = new FingerPrintList();
        fpList.setId(fpListTO.getId());
        fpList.setName(fpListTO.getName());
        fpList.setDescription(fpListTO.getDescription());
        fpList.setHashType(fpListTO.getHashType());
        fpList.setSource(fpListTO.getSource());
        fpList.setData(fpListTO.getData());
        return fpList;
    }

    /**
     * Validate arguments
     *
     * @param fileFingerPrintListID
     * @param paramName
     * @throws InvalidArgumentServiceException
     */
    private void validateArguments(String fileFingerPrintListID, String paramName)
            throws InvalidArgumentServiceException {
        // isBlank treats null, "" and whitespace-only strings such as "  " alike; each raises the
        // empty-parameter error naming paramName, so for example a blank path ID reports "id".
        if (StringUtils.isBlank(fileFingerPrintListID)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.emptyParameter", new Object[]{paramName}));
        }
        // This check runs only on non-blank input; what counts as a valid GUID and how failure is
        // reported are decided by GUIDValidator.
        GUIDValidator.validateGUID(fileFingerPrintListID);
    }
}
