/*
 * REST controller under /api/v1/admin-users that lists, fetches, updates and creates administrator
 * accounts by delegating to AdministratorManager and converting the AdministratorTO objects it
 * returns into AdminSummaryDetails responses. The list and single-fetch endpoints go through
 * getAdminDetailedView, which adds lock, threshold, creation and password-expiry fields on top of
 * the base fields that getAdminSummaryView copies. Creation returns only the base view. Creation
 * first builds a fresh AdministratorTO from the request body in getAdminTOForAddAdmin, applying
 * default password expiry and rights, then passes it to the manager with the optional domain.
 * Update hands the validated body straight to the manager and echoes it back, and both update and
 * create are marked @Auditable.
 */
package com.lanretro.sepm.server.api.admin;

import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.api.admin.model.AddAdminEntry;
import com.lanretro.sepm.server.api.admin.model.AdminSummaryDetails;
import com.lanretro.sepm.server.common.util.CloudUtil;
import com.lanretro.sepm.server.module.admin.administrator.AdminEntry;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorManager;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorRightsTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorStateTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PasswordExpirationCheckUtil;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/api/v1/admin-users")
@Api (value = "Allows you to view, modify, and create administrators.", tags = "production")
public class AdminUsersController {
    // Written to only by updateAdminUser, at debug level.
    private static Logger logger = LoggerFactory.getLogger(AdminUsersController.class.getName());
    @Autowired
    private AdministratorManager adminManager;
    @Autowired
    private CloudUtil cloudUtil;

    // The domain defaults to an empty string when absent, and each returned administrator is
    // mapped through getAdminDetailedView. An empty result from the manager yields an empty JSON
    // array.
    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the list of administrators for a particular domain.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public List<AdminSummaryDetails> getAllAdminUserDetails(@RequestParam(value = "domain", defaultValue = "", required = false)
                                                            @ApiParam(value = "The domain in which to look for administrators.", required = false)
                                                                    String domainId) throws RootException, InvalidArgumentServiceException {
        // GUID validation runs only for a non-empty domain, so a missing domain reaches
        // retrieveAllAdministrators as the empty string and the manager decides what that scope
        // means.
        if (!StringUtils.isEmpty(domainId)) {
            GUIDValidator.validateGUID(domainId);
        }
        List<AdminSummaryDetails> listAdminSummary = new ArrayList<>();
        List<AdministratorTO> listAdmins = adminManager.retrieveAllAdministrators(domainId);
        for (AdministratorTO admin : listAdmins) {
            listAdminSummary.add(getAdminDetailedView(admin));
        }
        return listAdminSummary;
    }

    // Neither the path id nor domainId is validated here, and domainId may be null because it has
    // no default. Both go unchanged to retrieveAdministrator, and the result gets the same
    // detailed view as the list endpoint.
    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the details of a single administrator.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public AdminSummaryDetails getAdminUserDetails(@PathVariable(value = "id")
                                                   @ApiParam(value = "The administrator's ID.", required = true) String adminUserId,
                                                   @RequestParam(value = "domainId", required = false)
                                                   @ApiParam(value = "The domain in which to look for the administrator.", required = false) String
                                                           domainId,
                                                   @ApiParam(value = "Only used internally.", required = false)HttpServletRequest request) throws
            InvalidArgumentServiceException, InsufficientAuthenticationException, RootException {

        AdministratorTO adminTO = adminManager.retrieveAdministrator(adminUserId, domainId);
        return getAdminDetailedView(adminTO);
    }

    // The query parameter is spelled domainid here, unlike the single-fetch endpoint's domainId,
    // so callers must match that spelling. @Valid makes Spring reject a body that fails bean
    // validation before this method runs.
    @RequestMapping(value = "{id}", method = RequestMethod.PUT)
    @ResponseBody
    @ApiOperation(value = "Updates the details for a specified administrator.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    @Auditable
    public AdminEntry updateAdminUser(@PathVariable("id")
                                      @ApiParam(value = "The administrator's ID.", required = true) String adminUserId,
                                      @ApiParam(value = "The administrator's domain.", required = false)
                                      @RequestParam(value = "domainid", required = false) String domainId,
                                      @Valid @RequestBody
                                      @ApiParam(value = "The updated details for the administrator.", required = false) AdminEntry adminEntry)
            throws InvalidArgumentServiceException, RootException {
        adminManager.updateAdministrator(adminEntry, adminUserId, domainId);
        logger.debug("updateAdminUser>>  Admin details updated.");
        // The response is the request body as received, not a reload of the stored administrator,
        // so it reflects what was sent rather than what the manager saved.
        return adminEntry;
    }

    @RequestMapping(method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Create a new administrator with the details that are provided.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    @Auditable
    public AdminSummaryDetails createAdminUser(@RequestParam(value = "domainid", required = false)
                                               @ApiParam(value = "The domain in which to create the administrator.", required = false) String domainId,
                                               @Valid @RequestBody
                                               @ApiParam(value = "The information used to create the administrator.", required = true)
                                                       AddAdminEntry adminUser)
            throws InvalidArgumentServiceException, RootException {
        // Order matters: the transfer object is built and defaulted first. The manager's returned
        // object then replaces it, so fields such as the id in the response come from the created
        // record.
        AdministratorTO adminTO = getAdminTOForAddAdmin(adminUser);
        adminTO = adminManager.createAdministrator(adminTO, domainId);
        // Only the summary view is returned, so thresholds, creation time and password fields are
        // not filled in on the creation response.
        return getAdminSummaryView(adminTO);
    }

    // Copies identity and contact fields unconditionally; login name comes from userName and email
    // from emailAddress. Fields that depend on the admin state are set only when that state is
    // present, otherwise they keep whatever defaults AdminSummaryDetails has.
    private AdminSummaryDetails getAdminSummaryView(AdministratorTO adminDetails) {
        AdminSummaryDetails adminSummary = new AdminSummaryDetails();
        adminSummary.setId(adminDetails.getId());
        adminSummary.setAdminType(adminDetails.getAdminType());
        adminSummary.setLoginName(adminDetails.getUserName());
        adminSummary.setFullName(adminDetails.getFullName());
        adminSummary.setEnabled(adminDetails.isEnabled());
        adminSummary.setAuthenticationMethod(adminDetails.getAuthenticationMethod());
        adminSummary.setCompanyName(adminDetails.getCompanyName());
        adminSummary.setEmail(adminDetails.getEmailAddress());

        AdministratorStateTO stateTO = adminDetails.getAdminState();
        if (stateTO != null) {
            // an online status of 1 means the administrator is logged on
            adminSummary.setOnlineStatus(stateTO.getOnlineStatus() == 1);
            adminSummary.setLockStatus(stateTO.isLockStatus());
            // A missing last login time becomes 0 instead of failing; for example, an
            // administrator who has never logged on reports 0.
            adminSummary.setLastLoginTime((stateTO.getLastLoginTime() != null) ? stateTO.getLastLoginTime().getTime() : 0);
            adminSummary.setLastLogonIP(stateTO.getLastLoginIP());
            adminSummary.setFailedLoginCount(stateTO.getNumLoginAttemptsFailed());
        }
        return adminSummary;
    }

    // Builds on getAdminSummaryView and then reads the creation time and the admin state with no
    // null checks. Callers must therefore pass a transfer object that has both, even though the
    // summary view alone tolerates a null state.
    private AdminSummaryDetails getAdminDetailedView(AdministratorTO adminTO) {
        AdminSummaryDetails adminSummary = getAdminSummaryView(adminTO);
        adminSummary.setAttemptThreshold(adminTO.getLoginAttemptThreshold());
        adminSummary.setCreationTime(adminTO.getCreationTime().getTime());
        adminSummary.setLastPasswordChanged(adminTO.getAdminState().getLastPwdChangeTime().getTime());
        // The remaining password lifetime is computed by PasswordExpirationCheckUtil from the
        // administrator and its state together.
        adminSummary.setPasswordExpiresIn(PasswordExpirationCheckUtil.getPasswordDurationLeft(adminTO, adminTO.getAdminState()));
        adminSummary.setLockAccount(adminTO.isLockAccount());
        // The lock time threshold is held as a string on the transfer object and parsed here, so
        // "30" becomes 30. A non-numeric value throws NumberFormatException out of the request.
        adminSummary.setLockTimeThreshold(Integer.parseInt(adminTO.getLockTimeThreshold()));
        adminSummary.setNotifyAdminOfLockedState(adminTO.isNotifyLockedState());
        return adminSummary;
    }

    // Login name, password and email are trimmed and so must be non-null. Full name is optional
    // and stays null when absent.
    private AdministratorTO getAdminTOForAddAdmin(AddAdminEntry adminEntry) {
        AdministratorTO adminTO = new AdministratorTO();
        adminTO.setUserName(adminEntry.getLoginName().trim());
        adminTO.setPassword(adminEntry.getPassword().trim());
        adminTO.setFullName(adminEntry.getFullName() != null ? adminEntry.getFullName().trim() : null);
        adminTO.setEmailAddress(adminEntry.getEmailAddress().trim());
        adminTO.setLockAccount(adminEntry.getLockAccount());
        // When account locking is off, the threshold is forced to 0 on the incoming entry itself
        // before it is copied. For example, lockAccount false with threshold 5 stores "0".
        if (!adminEntry.getLockAccount()) {
            adminEntry.setLoginAttemptThreshold(0);
        }
        // Both thresholds are stored on the transfer object as strings, which is why
        // getAdminDetailedView parses the lock time threshold back to an int.
        adminTO.setLoginAttemptThreshold(String.valueOf(adminEntry.getLoginAttemptThreshold()));
        adminTO.setLockTimeThreshold(String.valueOf(adminEntry.getLockTimeThreshold()));
        adminTO.setNotifyLockedState(adminEntry.getNotifyAdminOfLockedState());
        adminTO.setAuthenticationMethod(adminEntry.getAuthenticationMethod());
        adminTO.setAdminType(adminEntry.getAdminType());
        // New administrators always get password expiry turned on, with the age taken from a
        // freshly constructed SemAdministrator's default.
        SemAdministrator semAdmin = new SemAdministrator();
        adminTO.setPasswordExpires(true);
        adminTO.setPasswordExpireDays(semAdmin.getDefPasswordAge().toString());
        adminTO.setAdminType(adminEntry.getAdminType());
        // System administrators get no rights object at all. Every other type gets a new
        // AdministratorRightsTO, and limited administrators also get report management set on it.
        if (ApplicationConstants.SYSTEM_ADMIN != adminEntry.getAdminType()) {
            AdministratorRightsTO adminRights = new AdministratorRightsTO();
            adminTO.setAdminRights(adminRights);
            if (ApplicationConstants.LIMITED_ADMIN == adminEntry.getAdminType()) {
                adminRights.setManageReports(true);
            }
        }
        return adminTO;
    }
}
