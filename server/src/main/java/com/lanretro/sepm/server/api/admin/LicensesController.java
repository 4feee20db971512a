/*
 * REST controller under /api/v1/licenses that exposes the license purchase configuration, the
 * installed licenses, entitlement lookup by serial number, license file import and an overall
 * license summary, all backed by LicenseManager. The list and entitlement endpoints share
 * getLicenseSummaryFromLicenseTO, which turns string dates into longs through stringToLong. Import
 * and summary read the current administrator from AdminRightsContextHolder and reject any admin
 * type other than 1 with an AuthorizationException before doing anything else. Entitlement lookup
 * and import pull the token out of the Authorization header and forward it to the manager. The
 * summary is assembled by getAppliedLicenseSummary, which catches failures from its lookups and
 * returns whatever it managed to fill in.
 */
package com.lanretro.sepm.server.api.admin;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.model.NameValueTO;
import com.lanretro.sepm.server.api.admin.model.LicenseSummary;
import com.lanretro.sepm.server.api.admin.model.LicenseSummaryDetails;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.admin.license.LicenseTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceRootException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/api/v1/licenses")
@Api (value= "All of the Symantec Endpoint Protection Manager-related license operations.", tags = "production")
public class LicensesController {

    // Used for the enter/exit and exception tracing in the summary methods.
    private static Logger logger = LoggerFactory.getLogger(LicensesController.class.getName());
    // Resolved once when the class loads and shared by all requests; it supplies the localized
    // insufficient-access message for the admin-type checks.
    private static  ResourceBundleService rb = ServerUtil.getResourceBundle();

    @Autowired
    LicenseManager licenseManager;

    // Returns a one-entry name/value list whose key is purchaseURL, with whatever value the
    // manager gives, null included.
    @RequestMapping(value = "config", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the license configuration. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public List<NameValueTO> getLicenseConfig() throws RootException{
        List<NameValueTO> config = new ArrayList<>();
        config.add(new NameValueTO("purchaseURL",licenseManager.getPurchaseURL()));
        return config;
    }

    // Each license from the manager is mapped through getLicenseSummaryFromLicenseTO, and an empty
    // manager result gives an empty list.
    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Retrieves all license-related information.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public List<LicenseSummaryDetails> getAllLicenses()
            throws RootException, InvalidArgumentServiceException, ServiceException {

        List<LicenseSummaryDetails> licenseSummaryDetailsList = new ArrayList<>();
        List<LicenseTO> licenseTO = licenseManager.getAllLicenses();

        for (LicenseTO license : licenseTO) {
            licenseSummaryDetailsList.add(getLicenseSummaryFromLicenseTO(license));
        }

        return licenseSummaryDetailsList;
    }

    // serialNumbers is required and is bound by Spring into a list. The caller's token is
    // extracted from the Authorization header and sent with the serial numbers, and the results
    // are mapped the same way as in getAllLicenses.
    @RequestMapping(value = "entitlements", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Retrieves specified licenses from the licensing server, given a list of serial numbers. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public List<LicenseSummaryDetails> getEntitlements(@RequestParam(required = true,value = "serialNumbers")
                                                       @ApiParam(value = "The serial numbers used to retrieve the licenses.", required = true)
                                                               List<String> serialNumbers,
                                                       @ApiParam(value = "Only used internally.", required = false)HttpServletRequest request)throws
            InvalidArgumentServiceException, RootException, ServiceRootException {
        String authorizationHeader = request.getHeader("Authorization");
        String accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);
        List<LicenseTO> licenses = licenseManager.getLicenseEntitlements(serialNumbers, accessToken);

        List<LicenseSummaryDetails> licenseSummaryDetailsList = new ArrayList<>();
        for (LicenseTO license : licenses) {
            licenseSummaryDetailsList.add(getLicenseSummaryFromLicenseTO(license));
        }

        return licenseSummaryDetailsList;
    }


    // Steps run in a fixed order: the admin-type check, then file validation, then token
    // extraction and import. An administrator of a type other than 1 therefore gets an
    // AuthorizationException even for a bad file. With no @ResponseBody, a successful import
    // answers 200 with no body.
    @RequestMapping(value = "add", method = RequestMethod.POST)
    @ResponseStatus(value = HttpStatus.OK)
    @ApiOperation(value = "Imports a license file into Symantec Endpoint Protection Manager. A"
            + " system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    @Auditable
    public void addNewLicenses(@RequestParam("file")
                               @ApiParam(value = "The license file to import into Symantec Endpoint Protection Manager.", required = true) MultipartFile file,
                               @ApiParam(value = "Only used internally.", required = false)HttpServletRequest request)
            throws IOException, ServiceException, AuthorizationException, InvalidArgumentException {

        final AdministratorTO adminTO = (AdminRightsContextHolder.getCurrentAdmin());
        if(adminTO.getAdminType()!=1){
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // An empty upload and a wrong extension both raise the same InvalidArgumentException with
        // the message key. The extension test ignores case, so "key.SLF" passes while "key.txt" or
        // "key" (empty extension) fails.
        if (!file.isEmpty()) {
            String fileName = file.getOriginalFilename();
            String extension = FilenameUtils.getExtension(fileName);
            boolean isSlf = extension.equalsIgnoreCase("slf");
            if(!isSlf){
                throw new InvalidArgumentException("error.webservice.invalidArgument");
            }
        } else {
            throw new InvalidArgumentException("error.webservice.invalidArgument");
        }
        String authorizationHeader = request.getHeader("Authorization");
        String accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);
        // The upload stream goes directly to the manager together with the caller's token; nothing
        // is buffered or parsed here.
        licenseManager.importLicenses(file.getInputStream(), accessToken);
    }

    // Applies the same admin-type check as the import endpoint, then returns the result of
    // getAppliedLicenseSummary.
    @RequestMapping(value = "summary", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Returns LicenseSummary object, which contains information about license type and expiration"
            + " state. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public LicenseSummary getSepmLicenseSummary(@RequestParam(required = false, value ="domainId")String domainId)
            throws RootException, InvalidArgumentServiceException, ServiceException {

        logger.debug("LicensesController> getSepmLicenseSummary>> Enter");

        final AdministratorTO adminObject = AdminRightsContextHolder.getCurrentAdmin();
        if(adminObject.getAdminType()!=1){
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        LicenseSummary licenseSummary = getAppliedLicenseSummary();

        logger.debug("LicensesController> getSepmLicenseSummary>> Exit");

        return licenseSummary;

    }

    // Expiration and end dates arrive as strings and go through stringToLong, so missing values
    // become 0. The start date is copied as is, and seats come from the purchased seat count.
    private LicenseSummaryDetails getLicenseSummaryFromLicenseTO(LicenseTO licenseTO){

        LicenseSummaryDetails licenseSummaryDetails = new LicenseSummaryDetails();

        licenseSummaryDetails.setAssociatedLicenses(licenseTO.getAssociatedLicenses());

        licenseSummaryDetails.setExpireDate(stringToLong(licenseTO.getExpirationDate()));

        licenseSummaryDetails.setEndDate(stringToLong(licenseTO.getEndDate()));

        licenseSummaryDetails.setStartDate(licenseTO.getStartDate());

        licenseSummaryDetails.setSerialNumber(licenseTO.getSerialNumber());
        licenseSummaryDetails.setSeats(licenseTO.getPurchasedSeats());
        licenseSummaryDetails.setLicenseType(licenseTO.getLicenseType());
        licenseSummaryDetails.setProductName(licenseTO.getProductName());
        return licenseSummaryDetails;
    }

    // Null or "" yields 0; anything else goes to Long.parseLong. For example, "12345" gives 12345,
    // while " 5" or "abc" throws NumberFormatException to the caller.
    private long stringToLong(String str) {
        if(str==null || str.equals("")){
            return 0;
        }else{
            return Long.parseLong(str);
        }
    }

    // Fills the summary in three independent stages (license type, ended flag, seat and date
    // details), so a failure in a later stage does not discard what earlier stages set.
    private LicenseSummary getAppliedLicenseSummary() {
        logger.debug("LicensesController> getAppliedLicenseSummary>> Enter");
        final LicenseSummary summary = new LicenseSummary();
        // The same state value drives both the type mapping below and the choice of license passed
        // to getLicenseSummaryByType.
        final int licenseState = licenseManager.getLicenseState();
        // license states: 4 = paid, 2 = trial, 3 = upgrade
        if (licenseState == 4) {
            summary.setLicenseType(LicenseSummary.LicenseType.PAID);
        } else if (licenseState == 2) {
            summary.setLicenseType(LicenseSummary.LicenseType.TRIAL);
        }  else if (licenseState == 3) {
            summary.setLicenseType(LicenseSummary.LicenseType.UPGRADE);
        } else {
            // Any state outside the three known values maps to UNKNOWN rather than raising an
            // error.
            summary.setLicenseType(LicenseSummary.LicenseType.UNKNOWN);
        }
        boolean licenseEnded = false;
        // Any exception from the end-of-license check is logged at debug, and the flag stays
        // false.
        try{
            licenseEnded = licenseManager.isLicenseEndReached();
        }catch(Exception ex){
            logger.debug("LicensesController> getAppliedLicenseSummary>> exception occured while retriving license end date: Exception - {}",ex.getMessage());
        }
        summary.setEnded(licenseEnded);

        // Catches only ServiceException and RootException, leaving any seat and date fields not
        // yet set at the summary's defaults. These Long.parseLong calls have no empty-string
        // fallback like stringToLong, and the NumberFormatException they throw on such input is
        // not among the caught types, so it leaves the method.
        try{
            final LicenseTO license = licenseManager.getLicenseSummaryByType(licenseState);
            summary.setOrderedQuantity(license.getPurchasedSeats());
            summary.setUnexpiredSeats(license.getUnexpiredSeats());
            summary.setServiceEndDate(Long.parseLong(license.getEndDate()));
            summary.setSerialNumber(license.getSerialNumber());
            summary.setServiceExpirationDate(Long.parseLong(license.getExpirationDate()));
        }catch(ServiceException | RootException ex){
            logger.debug("LicensesController> getAppliedLicenseSummary>> exception occured while retriving "
                    + "furthest license details : Exception - {}",ex.getMessage());
        }

        logger.debug("LicensesController> getAppliedLicenseSummary>> License state:{}",summary.getLicenseType().toString());
        logger.debug("LicensesController> getAppliedLicenseSummary>> License ended:{}",licenseEnded);
        logger.debug("LicensesController> getAppliedLicenseSummary>> Exit");

        return summary;
    }

}
