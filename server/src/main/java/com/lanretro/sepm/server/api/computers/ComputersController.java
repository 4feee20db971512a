package com.lanretro.sepm.server.api.computers;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.api.common.model.BulkResponse;
import com.lanretro.sepm.server.api.computers.model.Computer;
import com.lanretro.sepm.server.api.computers.model.ComputerPayload;
import com.lanretro.sepm.server.api.computers.model.ComputerReduced;
import com.lanretro.sepm.server.api.computers.tasks.EnrollTaskDetails;
import com.lanretro.sepm.server.api.computers.tasks.EnrollTaskExecutor;
import com.lanretro.sepm.server.api.computers.tasks.EnrollTaskQueue;
import com.lanretro.sepm.server.api.domains.model.DomainSummary;
import com.lanretro.sepm.server.api.groups.model.GroupSummary;
import com.lanretro.sepm.server.common.util.CloudUtil;
import com.lanretro.sepm.server.common.util.DataHandler;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.domain.DomainManager;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.client.ClientTO;
import com.lanretro.sepm.server.module.client.ComputerTO;
import com.lanretro.sepm.server.module.client.EnrolTO;
import com.lanretro.sepm.server.module.client.OSEnum;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.common.util.PageableValidationUtil;
import com.lanretro.sepm.server.servletintegration.ServletIntegrationMgr;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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

/**
 * This class represents the controller for all computer related operations like GET, DELETE, POST, PATCH.
 */

@Controller
@RequestMapping("/api/v1/computers")
@Api(value = "All Symantec Endpoint Protection Manager computer operations.", tags = "production")
public class ComputersController {

    private static Logger logger = LoggerFactory.getLogger(ComputersController.class.getName());

    private static final String EXCEPTION_QUERING_COMPUTERS = "Exception occurred while quering Computers.";
    private static final String EXCEPTION_UPDATING_ENROLMENT = "Exception occurred while enrolment job status.";

    /**
     * The allowed sort columns, compared against the upper-cased request value. Iteration order of
     * this set is unspecified, so the error message may list them in any order.
     */
    private static final Set<String> sortByColNames = new HashSet<String>(Arrays.asList("COMPUTER_NAME", "COMPUTER_ID",
            "COMPUTER_DOMAIN_NAME", "DOMAIN_ID"));

    private ComputersController computersController;

    /* The task queue used to store queued enrollment requests. */
    private final EnrollTaskQueue enrollTaskQueue = new EnrollTaskQueue();

    /* The task executor used to execute queued enrollment requests */
    private final EnrollTaskExecutor taskExecutor = new EnrollTaskExecutor();

    @Autowired
    private ClientManager clientManager;

    @Autowired
    private DomainManager domainManager;

    @Autowired
    private ServletIntegrationMgr servletIntegrationMgr;

    @Autowired
    private CloudUtil cloudUtil;

    /**
     * The executor observes the queue, so every task added to enrollTaskQueue is handed to
     * taskExecutor. The field initializers run before this body, so both objects already exist
     * here.
     */
    public ComputersController() {
        enrollTaskQueue.addObserver(taskExecutor);
    }

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Gets the information about the computers in a specified domain. A system administrator account is required for
     * this REST API.
     *
     * @param pageIndex           The index page used for returned results. The default page index is 1.
     * @param pageSize            The number of results to include on each page. The default is 20.
     * @param sortColumn          The column by which the results are sorted. Possible values
     *                            are COMPUTER_NAME (Default value), COMPUTER_ID, COMPUTER_DOMAIN_NAME, or DOMAIN_ID.
     * @param sortOrder           Specifies whether the results are in ascending order (ASC) or descending order (DESC).
     * @param lastUpdateTime      Indicates when a computer last updated its status. The default value of 0 gets all
     *                            the results.
     * @param os                  The list of OS to filter. Possible values are CentOs, Debian, Fedora, MacOSX,
     *                            Oracle, OSX, RedHat, SUSE, Ubuntu, Win10, Win2K, Win7, Win8, Win81, WinEmb7, WinEmb8,
     *                            WinEmb81, WinFundamental, WinNT, Win2K3, Win2K8, Win2K8R2, Win2K12, Win2K12R2,
     *                            Win2K16, WinVista, WinXP, WinXPEmb, WinXPProf64.
     * @param domainId            The domain from which to get computer information.
     * @param verbose             Returns a full set of computer information if true.
     * @param features            List of features to return opstate information for in reduced mode.
     * @param computerName        The host name of the computer. Wild card is supported as '*'.
     * @param mac                 The MAC address of computer.
     * @return                    A paged list of computers.
     * @throws RootException      If an exception occurs.
     * @throws InvalidArgumentServiceException If an argument is invalid or missing.
     */
    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the information about the computers in a specified domain."
            + " A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the"
                    + " web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
    public Page<?> getComputers(
            @ApiParam(required = false,
                    value = "The index page used for returned results. The default page index is 1.")
            @RequestParam(required = false, value = "pageIndex", defaultValue = "1") int pageIndex,

            @ApiParam(required = false,
                    value = "The number of results to include on each page. The default is 20.")
            @RequestParam(required = false, value = "pageSize", defaultValue = "20") int pageSize,

            @ApiParam(required = false,
                    value = "The column by which the results are sorted. Possible values are "
                            + "COMPUTER_NAME (Default value), COMPUTER_ID, COMPUTER_DOMAIN_NAME, or DOMAIN_ID.")
            @RequestParam(required = false, value = "sort", defaultValue = "COMPUTER_NAME") String sortColumn,

            @ApiParam(required = false,
                    value = "Specifies whether the results are in ascending order (ASC) or descending order (DESC).")
            @RequestParam(required = false, value = "order", defaultValue = "ASC") String sortOrder,

            @ApiParam(required = false,
                    value = "Indicates when a computer last updated its status. The default value of 0 gets all the "
                            + "results.") @RequestParam(required = false,
                            value = "lastUpdate", defaultValue = "0") long lastUpdateTime,

            @ApiParam(required = false,
                    value = "The list of OS to filter. Possible values are CentOs, Debian, Fedora, MacOSX, Oracle, OSX, "
                            + "RedHat, SUSE, Ubuntu, Win10, Win2K, Win7, Win8, Win81, WinEmb7, WinEmb8, WinEmb81, "
                            + "WinFundamental, WinNT, Win2K3, Win2K8, Win2K8R2, Win2K12, Win2K12R2, Win2K16, WinVista, "
                            + "WinXP, WinXPEmb, WinXPProf64") @RequestParam(required = false,
                            value = "os", defaultValue = "") List<OSEnum> os,

            @ApiParam(required = false,
                    value = "The domain from which to get computer information.") @RequestParam(required = false,
                            value = "domain", defaultValue = "") String domainId,

            @ApiParam(required = false,
                    value = "The host name of computer. Wild card is supported as '*'.") @RequestParam(
                            required = false,
                            value = "computerName", defaultValue = "") String computerName,

            @ApiParam(required = false,
                            value = "The MAC address of computer. Wild card is supported as '*'.") @RequestParam(
                                    required = false,
                                    value = "mac", defaultValue = "") String mac,

            @ApiParam(required = false,
                                    value = "List of features to return opstate information in reduced mode."
                                      + "Possible values are av, mem, fw, ips, tdad") @RequestParam(
                                              required = false,
                                              value = "feature", defaultValue = "") List<String> features,

            @ApiParam(required = false,
                                      value = "Returns a reduced set of computer information if true.") @RequestParam(
                                              required = false, value = "verbose",
                                              defaultValue = "true") boolean verbose)
            throws RootException, InvalidArgumentServiceException {
        // Page size, page index and order are checked together, and a violation throws with a
        // message taken from the resource bundle.
        PageableValidationUtil pageValidationUtil = new PageableValidationUtil(pageSize, pageIndex,
                sortOrder);
        ValidationUtil.validateObjectAndReturnMessageFromResourceBundle(pageValidationUtil);

        // Validate lastUpdateTime.
        if (lastUpdateTime < 0) {
            // A value of 0 keeps all computers. Negative values are rejected.
            throw new InvalidArgumentException("Last update time must be greater than or equal to 0.");
        }

        // Make sure sortColumn is supported
        if (!sortByColNames.contains(sortColumn.toUpperCase())) {
            throw new InvalidArgumentException("Sort column specified is not valid: " + sortColumn
                    + ".\n" + "Supported values are " + sortByColNames.toString());
        }

        AdministratorTO adminTO = AdminRightsContextHolder.getCurrentAdmin();

        // Verify the domain and validate if user has access to that domain.
        // domainId is case sensitive.
        if (StringUtils.isBlank(domainId)) {
            // A blank domain falls back to the administrator's own domain, so a GUID is always
            // validated.
            domainId = adminTO.getDomainId();
        }
        GUIDValidator.validateGUID(domainId);
        List<String> validDomainIds = domainManager.getAllDomainIds();

        // A domain is accepted if it is a known domain ID or the administrator's own domain. Both
        // comparisons are case-sensitive.
        if (!validDomainIds.contains(domainId) && !(domainId.equals(adminTO.getDomainId()))) {
            throw new InvalidArgumentException("Invalid domainId");
        }

        // validate the features requested by user
        boolean featureEnabled = false;
        // Every requested feature must pass policy-type validation, and one bad name rejects the
        // request. featureEnabled is true only for a non-empty list.
        if (features != null && !features.isEmpty()) {
            for (String fname : features) {
                ArgumentValidator.validatePolicyType(fname, true, "policy type",
                        "error.policy.groupPolicyNotSupported");
            }
            featureEnabled = true;
        }

        // only sysadmin can get all computer info.
        // the caller is SAdmin. The query can return all objects.
        if (adminTO.getAdminType() == ApplicationConstants.SYSTEM_ADMIN) {
            // Only an order beginning with DESC, in any case, gives descending. Every other value
            // stays ascending.
            Sort.Direction sortDir = Sort.Direction.ASC;
            if (sortOrder.toUpperCase().startsWith("DESC")) {
                sortDir = Sort.Direction.DESC;
            }
            List<ComputerTO> queriedComps;
            long count = 0;

            if (computerName.length() == 0 && mac.length() == 0) {  // no filters
                Pageable pagingOpts = new PageRequest(pageIndex, pageSize, sortDir, sortColumn);
                Page<ComputerTO> response = null;
                // A feature request needs the full query even when the output is reduced. The
                // reduced query is used only for plain reduced mode.
                if (verbose || featureEnabled) {
                    response = this.clientManager.getComputers(lastUpdateTime, pagingOpts, os,
                        domainId, null);
                } else {
                    response = this.clientManager.getComputersReduced(lastUpdateTime, pagingOpts, os,
                        domainId, null);
                }

                queriedComps = response.getContent();
                // The count is the total across all pages, taken from the paged query.
                count = response.getTotalElements();

            } else {    // has filters. result will be shown in one page.
                // With a name or MAC filter, all matches go in a single page. The requested
                // pageIndex is ignored and forced to 1, which becomes page 0 in the response
                // below.
                pageIndex = 1;
                PagingOptionsTO pagingOptsTo = new PagingOptionsTO();
                pagingOptsTo.setStart(pageIndex);
                pagingOptsTo.setPageSize(pageSize);
                pagingOptsTo.setSortColumnName(sortColumn);
                // The test here is the reverse of the one above: an order beginning with ASC gives
                // ascending and anything else gives descending.
                pagingOptsTo.setSortOrder((sortOrder.toUpperCase()).startsWith("ASC")
                        ? PagingOptionsTO.SortOrder.ASC
                                : PagingOptionsTO.SortOrder.DESC);
                computerName = normalizeInput(computerName);
                mac = normalizeInput(mac);

                List<ComputerTO> matchedComps =
                        this.clientManager.getComputersBy(computerName, mac, pagingOptsTo,
                                domainId);

                queriedComps = new ArrayList<ComputerTO>();
                List<String> osList = getOSList(os);

                // filter by updateTime
                for (int i = 0; i < matchedComps.size(); i++) {
                    ComputerTO computerTo = matchedComps.get(i);
                    if (computerTo.getLastUpdateTime() > lastUpdateTime) {
                        // filter by osList
                        if ((osList == null) || (osList.contains(computerTo.getOsName()))) {
                            queriedComps.add(computerTo);
                        }
                    }
                }
                // The total here is the number of rows that passed the in-memory filters, not a
                // database total. It can be smaller than what getComputersBy returned.
                count = queriedComps.size();
            }

            List<Computer> returnedComps = new ArrayList<Computer>();
            List<ComputerReduced> returnedCompsReduced = new ArrayList<ComputerReduced>();
            DomainSummary domain = null;
            GroupSummary group = null;

            for (ComputerTO queriedComp : queriedComps) {
                // Each computer gets its own domain and group summary objects, so no entries share
                // them.
                domain = new DomainSummary();
                domain.setId(queriedComp.getDomainId());
                domain.setName(queriedComp.getDomainName());

                group = new GroupSummary();
                group.setDomain(domain);
                group.setId(queriedComp.getGroupId());
                group.setName(queriedComp.getGroupName());

                // verbose takes precedence. With verbose=true the features are still validated
                // above, but they do not shape the output.
                if (verbose) {
                    returnedComps.add(DataHandler.getComputer(queriedComp, group));
                } else {
                    if (featureEnabled) {
                        returnedCompsReduced.add(DataHandler.getComputerReducedWithOpstate(queriedComp, group,
                                features));
                    } else {
                        returnedCompsReduced.add(DataHandler.getComputerReduced(queriedComp, group));
                    }
                }
            }

            // The response page is zero-based. For example, pageIndex 1 gives page 0 and pageIndex
            // 3 gives page 2.
            PageRequest pagingOpts =
                    new PageRequest((pageIndex - 1), pageSize, sortDir, sortColumn);
            Page<?> resp = null;

            if (verbose) {
                resp = new PageImpl(returnedComps, pagingOpts, count);
            } else {
                resp = new PageImpl(returnedCompsReduced, pagingOpts, count);
            }

            return resp;

        } else {
            // Parameter validation runs before this check, so a caller without sysadmin rights
            // gets the 400 for invalid parameters before the authorization error.
            throw new InsufficientAuthenticationException("The user " +
                    "is not authorized to access this resource");
        }
    }

    /**
     * Updates the device ID and encrypted device password for one or more specified computers.
     *
     * @param computerListPayload Responsible to encapsulate HarDaare Key and Device.
     *
     * @return Enrol Job ID.
     *
     * @throws RootException if an exception occurs.
     * @throws InvalidArgumentException if an argument is invalid or missing.
     * @throws InvalidArgumentServiceException Invalid Argument Exception.
     * @throws DAOException Data access exception.
     * @throws ObjectNotFoundException DB insert error.
     * @throws AuthorizationException if the administrator cannot be authorized.

     */

    @RequestMapping(value = "enroll", method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Updates the device ID and encrypted device password for a specified computer.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the"
                    + " web method, or the user is unauthorized."),
            @ApiResponse(code = 410, message = "Cannot find the specified object."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
    @Auditable
    public Map<String, String> enroll(
            @ApiParam(required = true,
                    value = "The device ID and encrypted device password to upload to Symantec Endpoint Protection"
                            + " Manager for enrollment.") @Valid @RequestBody List<ComputerPayload> computerListPayload)
                    throws RootException, InvalidArgumentException, InvalidArgumentServiceException, DAOException,
                    ObjectNotFoundException, AuthorizationException {
        logger.debug("Paramaters are valid, start to add ... ");

        // Initialise one object of computerController and update status of the Queued job during constructon.
        synchronized (this) {
            if (computersController == null) {
                updateQueuedEnrollmentStatus();
                computersController = new ComputersController();
            }
        }
        Map<String, String> json = new HashMap<String, String>();

        AdministratorTO adminTO = AdminRightsContextHolder.getCurrentAdmin();
        if (adminTO == null) {
            throw new InvalidArgumentException("Invalid administrator context.");
        }

        // Generate a job id when request is received.
        String jobId = GUIDGenerator.generateGUIDAsString();

        // An empty list is rejected before any status row is written.
        if (null == computerListPayload || computerListPayload.size() <= 0) {
            throw new InvalidArgumentException("Null or Empty payload.");
        } else {
            int totalPayloadSize = computerListPayload.size();

            // Update enrolment status table with job id and initial values.
            Long currentTimeStamp = DateTimeUtil.getSystemTimeMillis();
            // A new job starts with zero successes and failures, and its total is the payload
            // size. Request time and last update share one timestamp.
            EnrolTO enrolTO = new EnrolTO();
            enrolTO.setJobStatusId(jobId);
            enrolTO.setJobStatus("Queued");
            enrolTO.setSuccessCount(0);
            enrolTO.setFailCount(0);
            enrolTO.setTotalCount(totalPayloadSize);
            enrolTO.setJobRequestTime(currentTimeStamp);
            enrolTO.setRowLastUpdated(currentTimeStamp);

            // The status row is written before the task is queued, so a caller holding the
            // returned jobID can look the job up. If queuing fails, the row is not removed and
            // keeps its "Queued" status.
            this.clientManager.insertEnrollmentStatus(enrolTO);

            // Add request info to the enrollTaskQueue.
            EnrollTaskDetails enrollTaskDetails = new EnrollTaskDetails();
            enrollTaskDetails.setJobId(jobId);
            enrollTaskDetails.setAdminTO(adminTO);
            enrollTaskDetails.setCopiedComputerListPayload(computerListPayload);
            enrollTaskDetails.setClientManager(clientManager);

            try {
                logger.debug("Enrol job with job id :" + jobId + " is queued.");
                // An IllegalStateException from the queue is reported as a full queue and returns
                // only an "error" entry, with no jobID. Any other exception is logged and the
                // jobID is still returned below.
                enrollTaskQueue.add(enrollTaskDetails);
            } catch (IllegalStateException ex) {
                logger.error(ex.getMessage(), ex);
                logger.info(EXCEPTION_QUERING_COMPUTERS + ex);
                json.put("error", "Enroll job queue is full for the moment.Please try after some time.");
                return json;
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                logger.info(EXCEPTION_QUERING_COMPUTERS + ex);
            }
            json.put("jobID", jobId);
        }
        return json;
    }

    /**
     * Gets the status of the enrollment job.
     *
     * @param statusId              The enrollment job for which the status is needed.
     * @return                      JobId, status and enrolment count.
     * @throws InvalidArgumentServiceException If an argument is invalid or missing.
     * @throws RootException        If an exception occurs.
     */

    @RequestMapping(value = "enroll/{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the status of the enrollment job.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute "
                   + "the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
    @Auditable
    public Map<String, String> enroll(
            @ApiParam(required = true,
                    value = "The enrollment job for which the status is needed.") @PathVariable("id") String statusId)
                    throws InvalidArgumentServiceException, RootException {
        logger.debug("Paramaters are valid, start to add ... ");

        // Initialise one object of computerController and update status of the Queued job during constructon.
        synchronized (this) {
            if (computersController == null) {
                updateQueuedEnrollmentStatus();
                computersController = new ComputersController();
            }
        }

        // Only a non-blank ID is checked as a GUID. A blank one goes straight to the lookup and
        // ends as not found.
        if (null != statusId && !StringUtils.isBlank(statusId)) {
            GUIDValidator.validateGUID(statusId);
        }

        EnrolTO enrolTo = null;
        // Any lookup failure is logged and reported as not found, the same as a missing job.
        try {
            enrolTo = this.clientManager.getEnrollmentStatus(statusId);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            logger.info(EXCEPTION_QUERING_COMPUTERS + ex);
        }

        if (enrolTo == null) {
            throw new ObjectNotFoundException("Object Not Found Exception");
        }

        Map<String, String> json = new HashMap<String, String>();
        // Counts are returned as strings. Only status, updatedCount and failedCount are included.
        json.put("status", enrolTo.getJobStatus());
        json.put("updatedCount", String.valueOf(enrolTo.getSuccessCount()));
        json.put("failedCount", String.valueOf(enrolTo.getFailCount()));

        return json;
    }

    /**
     * Moves a client to the specified group. A system administrator account is required for this REST API.
     *
     * @param computerListPayload   Information about the computer to be moved.
     * @return                      Returns the status of the action.
     * @throws AuthorizationException        If the administrator cannot be authorized.
     * @throws DAOException                  If a data error occurs.
     * @throws InvalidArgumentServiceException         If an argument is invalid.
     * @throws ObjectNotFoundException       If the specified object does not exist.
     */

    @RequestMapping(method = RequestMethod.PATCH)
    @ResponseStatus(HttpStatus.MULTI_STATUS)
    @ResponseBody
    @ApiOperation(
            value = "checks and moves a client to the specified group. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the"
                    + " web method, or the user is unauthorized."),
            @ApiResponse(code = 409, message = "The request could not be completed due to a conflict with the current"
                    + " state of the source or target group."),
            @ApiResponse(code = 410, message = "Cannot find the specified object."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
    @Auditable
    public List<BulkResponse> moveClients(
            @ApiParam(required = true, value = "Information of a computer.") @RequestBody List<Computer> computerListPayload)
                    throws DAOException, AuthorizationException, InvalidArgumentServiceException, ObjectNotFoundException {
        // get user mgmt privileges
        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        if (!adminTo.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        // The move always uses the administrator's own domain, never a domain from the payload.
        String domainId = adminTo.getDomainId();
        GUIDValidator.validateGUID(domainId);

        Map<String, BulkResponse> invalidInputMap = new HashMap<String, BulkResponse>();
        // Invalid entries are set aside here and never reach moveClients. Their 400 results are
        // merged back in payload order.
        List<ClientTO> clientTo = convertToClientTo(computerListPayload, invalidInputMap);

        // move clients if any to managed group
        Map<String, ClientTO> responseMap = this.clientManager.moveClients(clientTo, domainId);

        return createClientResponseList(responseMap, invalidInputMap, computerListPayload);
    }

    /**
     * Deletes an existing computer. A system administrator account is required for this REST API.
     *
     * @param computerId            The ID of the computer to delete.
     * @return                      Returns nothing, just HTTP status.
     *
     * @throws AuthorizationException        If the administrator cannot be authorized.
     * @throws DAOException                  If a data error occurs.
     * @throws InvalidArgumentServiceException         If an argument is invalid.
     * @throws ServiceException              If a service error occurs.
     * @throws RootException                 If an exception occurs.
     * @throws IOException   if Authentication based deletion of computer has IO issue.
     */

    @RequestMapping(value = "{id}", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @ApiOperation(value = "Deletes an existing computer. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the"
                    + " web method, or the user is unauthorized."),
          @ApiResponse(code = 410, message = "Cannot find the specified object."),
          @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
    @Auditable
    public ResponseEntity<String> deleteComputer(
            @ApiParam(required = true, value = "The ID of the computer to delete.")
            @PathVariable("id") String computerId, HttpServletRequest request)
                    throws DAOException, AuthorizationException, InvalidArgumentServiceException,
                    RootException, IOException, ServiceException {
        // get user mgmt privileges
        int adminType = AdminRightsContextHolder.getCurrentAdmin().getAdminType();
        // Admin type 1 is the system administrator. This check runs before the computer ID is
        // validated.
        if (adminType != 1) {
            logger.error("Only system administrator is allowed to delete computer!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUIDValidator.validateGUID(computerId);

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        GUIDValidator.validateGUID(domainId);

        // The bearer token from the Authorization header is passed on to the delete.
        String authorizationHeader = request.getHeader("Authorization");
        String accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);

        Map<String, ClientTO> responseMap = this.clientManager.deleteComputer(computerId, domainId, accessToken);

        // The whole delete becomes 400 if any entry carries HttpStatus.BAD_REQUEST.toString(), the
        // same form convertToClientTo writes. Entries with any other code still give 204 No
        // Content.
        long count = responseMap.values().stream().filter(r -> r.getResponseCode().equals(HttpStatus.BAD_REQUEST.toString())).count();
        HttpStatus status = count == 0 ? HttpStatus.NO_CONTENT : HttpStatus.BAD_REQUEST;

        return new ResponseEntity<>(status);
    }

    /**
     * Removes one or more computers from Symantec Endpoint Protection Manager.
     *
     * @param computerListPayload   The list of computers to be deleted.
     * @return                      Successful delete or failed computer details.
     * @throws InvalidArgumentServiceException         If an argument is invalid.
     * @throws ServiceException                        If a service exception occurs.
     * @throws IOException                             If an IO stream occurs.
     * @throws RootException                           If a root exception occurs.
     */

    @RequestMapping(value = "delete", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.MULTI_STATUS)
    @ResponseBody
    @ApiOperation(value = "Deletes list of existing computers. A system administrator account is required for this REST API.")
    public List<BulkResponse> deleteClients(
            @ApiParam(required = true, value = "Information of a computer.") @RequestBody List<Computer> computerListPayload,
            HttpServletRequest request)
                    throws InvalidArgumentServiceException, ServiceException, IOException, RootException {
        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();

        if (!adminTo.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }

        String authorizationHeader = request.getHeader("Authorization");
        String accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);

        // The bridge account is matched by login name, ignoring case. It logs in through the
        // servlet integration manager with its per-domain password and the caller's token before
        // anything is deleted.
        if (adminTo.getUserName().equalsIgnoreCase(cloudUtil.getBridgeLoginName())) {
            logger.debug("Since bridge service invokes this API, we call servletIntegeration manager to authenticate");
            String passwd = cloudUtil.getBridgePassword(adminTo.getDomainId());
            servletIntegrationMgr.doLogin(adminTo.getUserName(), passwd, adminTo.getDomainName(), accessToken);
        }
        Map<String, BulkResponse> invalidInputMap = new HashMap<String, BulkResponse>();
        // The payload is converted before the domain is checked, but nothing is deleted until
        // deleteComputers runs.
        List<ClientTO> clientToList = convertToClientTo(computerListPayload, invalidInputMap);
        String domainId = adminTo.getDomainId();
        GUIDValidator.validateGUID(domainId);
        logger.debug("deleteClients() >> domainID : " + domainId + " , clientTOList size:  " + clientToList.size());

        Map<String, ClientTO> responseMap =
                this.clientManager.deleteComputers(clientToList, domainId, accessToken);

        return createClientResponseList(responseMap, invalidInputMap, computerListPayload);
    }

    /**
     * Update all queued enrollment requests to 'Aborted' in case of restart.
     *
     * @throws RootException        If an exception occurs.
     */
    private void updateQueuedEnrollmentStatus() throws RootException {
        // Failures are logged and swallowed. Rows updated before a failure stay "Aborted", and a
        // null list is treated as no queued jobs.
        try {
            List<EnrolTO> enrolToList = this.clientManager.getEnrollmentStatusByStatus("Queued");

            if (enrolToList != null) {
                for (EnrolTO enrolTo : enrolToList) {
                    enrolTo.setJobStatus("Aborted");
                    enrolTo.setRowLastUpdated(DateTimeUtil.getSystemTimeMillis());
                    this.clientManager.updateEnrollmentStatus(enrolTo);
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            logger.info(EXCEPTION_UPDATING_ENROLMENT + ex);
        }
    }

    /**
     * convert a list of Computer that contains hardwareKey and group to list of ClientTO
     */
    private ArrayList<ClientTO> convertToClientTo(List<Computer> computerList, Map<String, BulkResponse> invalidInputMap) {
        // An entry is kept only if its hardware key is a valid GUID and it has a group. Any other
        // entry is recorded as a 400 in invalidInputMap and is not passed to the manager.
        ArrayList<ClientTO> clientToList = new ArrayList<ClientTO>();
        for (Computer computer : computerList) {
            String hardwareKey = computer.getHardwareKey();
            try {
                ClientTO clientTo = new ClientTO();
                GUIDValidator.validateGUID(hardwareKey);
                // Group ID, external reference ID and source are all taken from the payload group,
                // and any of them may be null.
                clientTo.setHardwareKey(computer.getHardwareKey());
                if (computer.getGroup() != null) {
                    clientTo.setGroupId(computer.getGroup().getId());
                    clientTo.setExternalGroupId(computer.getGroup().getExternalReferenceId());
                    clientTo.setSource(computer.getGroup().getSource());
                    clientToList.add(clientTo);
                } else {
                    //we only consider it to be InvalidArgumentServiceException
                    throw new InvalidArgumentServiceException(rb.getMessage("error.client.retrieve.groups"));
                }
            } catch (InvalidArgumentServiceException exception) {
                BulkResponse clientResponse =
                        createClientResponseObject(HttpStatus.BAD_REQUEST.toString(), exception.getMessage());
                // Entries are keyed by hardware key. A repeated key in the payload keeps only the
                // last error, and that entry is reported at every position holding the key.
                invalidInputMap.put(hardwareKey, clientResponse);
                continue;
            }
        }
        return clientToList;
    }

    /**
     * Convert the response map of com.lanretro.sepm.server.module.client.ClientTO to a BulkResponse list,
     * ordered as the incoming payload.
     */
    private List<BulkResponse> createClientResponseList(Map<String, ClientTO> responseMap,
            Map<String, BulkResponse> invalidInputMap, List<Computer> incomingComputerListPayload) {
        // Results from the manager are keyed by the hardware key they report. Invalid inputs are
        // added afterwards, so they replace a manager result with the same key. The list follows
        // payload order, and a key found in neither map yields a null entry. For example, payload
        // [A, B(bad GUID), A] gives [result A, 400 for B, result A].
        Map<String, BulkResponse> combinedResponseMap = new HashMap<String, BulkResponse>();
        List<BulkResponse> clientBulkResponseList = new ArrayList<BulkResponse>();
        responseMap.forEach((key, value) -> {
            BulkResponse clientResponse = createClientResponseObject(value.getResponseCode(), value.getResponseMessage());
            combinedResponseMap.put(value.getHardwareKey(), clientResponse);
        });

        combinedResponseMap.putAll(invalidInputMap);
        incomingComputerListPayload.forEach(computer -> {
            clientBulkResponseList.add(combinedResponseMap.get(computer.getHardwareKey()));
        });
        return clientBulkResponseList;
    }

    /**
     * generate response for one entry of the request.
     */
    private BulkResponse createClientResponseObject(String responseCode, String responseMessage) {
        BulkResponse clientResponse = new BulkResponse();
        clientResponse.setResponseCode(responseCode);
        clientResponse.setResponseMessage(responseMessage);
        return clientResponse;
    }

    /**
     * Converts the List<OSEnum> to List<String>.
     *
     * @param os  List of OS Enumerations.
     * @return    List of OS.
     */
    private List<String> getOSList(List<OSEnum> os) {
        if (os != null && !os.isEmpty()) {
            List<String> list = new ArrayList<String>();
            for (OSEnum osEnum : os) {
                list.add(osEnum.getOs());
            }
            return list;
        } else {
            // Null means no OS filter, and the caller checks for it before comparing OS names.
            return null;
        }
    }

    /**
     * Normalize the user entered string for SQL LIKE matching.
     * Replaces the wildcard * with %, an empty input matches everything.
     * @param input the user entered string
     * @return normalized string for a LIKE query
     */
    private String normalizeInput(String input) {

        // An empty filter becomes "%" and matches everything. A "*" becomes "%", so "*lab*"
        // becomes "%lab%". A "%" or "_" in the input is passed through as a LIKE wildcard.
        if (input.length() == 0) {
            return String.valueOf('%');
        } else {
            return input.replace('*', '%');
        }
    }
}
