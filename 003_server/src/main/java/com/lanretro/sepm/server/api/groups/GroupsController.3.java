package com.lanretro.sepm.server.api.groups;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.computers.model.Computer;
import com.lanretro.sepm.server.api.computers.model.ComputerReduced;
import com.lanretro.sepm.server.api.domains.model.DomainSummary;
import com.lanretro.sepm.server.api.groups.model.CommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.GroupSummary;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.common.util.DataHandler;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.client.ComputerTO;
import com.lanretro.sepm.server.module.client.OSEnum;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.util.PageableValidationUtil;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTO;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * REST endpoints for groups: policy types and policy IDs of a group location, the
 * computers of a group, and the group communication settings.
 */
@Controller
@RequestMapping("/api/v1/groups")
@Api(value = "Symantec Endpoint Protection Manager group-related operations.", tags = { "production" })
public class GroupsController {
	
	private static Logger logger = LoggerFactory.getLogger(GroupsController.class.getName());
	// These sets are unmodifiable. The supported policy types can only change through
	// PolicyTypeEnum.
	private static final Set<String> policyTypeSet = Collections.unmodifiableSet(new HashSet<String>(
		    Arrays.asList(PolicyTypeEnum.POLICY_TYPE_SET)));
	// This set holds the types listed for quarantine locations. It is built the same way as
	// policyTypeSet.
	private static final Set<String> quarantinePolicyTypeSet = Collections.unmodifiableSet(new HashSet<String>(
		    Arrays.asList(PolicyTypeEnum.QUARANTINE_POLICY_TYPE_SET)));
	// The names are upper case because requests are compared after toUpperCase.
	private static final Set<String> sortByColNames = new HashSet<String>(Arrays.asList(new String[] { "COMPUTER_NAME",
			"COMPUTER_ID", "COMPUTER_DOMAIN_NAME", "DOMAIN_ID" }));
	// This one shared bundle supplies the error messages for every endpoint in this controller.
	private static ResourceBundleService rb = ServerUtil.getResourceBundle();

	@Autowired
	private ClientManager clientManager;
	@Autowired
	private PolicyManager policyManager;

	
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

		// From here on the method uses the domain returned by this call, not the raw request
		// parameter. That returned domain is what gets validated and logged.
		String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
		ArgumentValidator.validateArgument(groupId, "group");
		ArgumentValidator.validateArgument(domainId, "domain");
		ArgumentValidator.validateLocation(locationId, "location");
		logger.debug("GroupsController> getPolicyTypeForLocation>> domainId: {}, groupId: {}, locationId: {}", domainId, groupId, locationId);
		
		// The location must exist before the list is built, so an unknown location fails instead
		// of returning paths for it.
		verifyLocationIdExists(domainId, groupId, locationId);
		// For groupId "G1" and locationId "L1" this is
		// "/sepm/api/v1/groups/G1/locations/L1/policies/". The trailing slash lets a policy type
		// follow directly.
		String prefix = "/sepm/api/v1/groups/" + groupId + "/locations/" + locationId + "/policies/"; 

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
		
		// As in getPolicyTypeForLocation, the returned domain replaces the raw parameter for the
		// rest of the method.
		String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
		ArgumentValidator.validateArgument(groupId, "group");
		ArgumentValidator.validateArgument(domainId, "domain");
		ArgumentValidator.validateLocation(locationId, "location");
		logger.debug("GroupsController> getPolicyTypeForQuarantine>> domainId: {}, groupId: {}, locationId: {}", domainId, groupId, locationId);
		
		verifyLocationIdExists(domainId, groupId, locationId);
		
		// This is the same layout as the policies prefix, ending in "/quarantine/" instead.
		String prefix = "/sepm/api/v1/groups/" + groupId + "/locations/" + locationId + "/quarantine/";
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

		// Authentication and domain resolution come before argument checks, so an unauthenticated
		// call fails first.
		String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
		ArgumentValidator.validateArgument(groupId, "group");
		ArgumentValidator.validateLocation(locationId, "location");
		ArgumentValidator.validateArgument(domainId, "domain");
		
		// The type must match a set entry exactly, including case. An unknown type is rejected
		// before the policy summary is fetched.
		if (!policyTypeSet.contains(policyType)) {
			throw new InvalidArgumentServiceException(rb.getMessage("error.group.policyNotSupport"));
		}
		logger.debug("GroupsController> getPolicyIdForType>> domainId: {}, groupId: {}, locationId: {}, policyType: {}", domainId,
				groupId, locationId, policyType);
		
		// The last argument is false here and true in the quarantine lookup. That flag is the only
		// difference between the two lookups.
		List<PolicyTO> policyList = policyManager.getPoliciesSummary(domainId, groupId, locationId, false);
		String policyId = populateSepPolicyId(policyList, policyType);
		// isEmpty covers both null and "". Either means no policy of that type is assigned to the
		// location, which maps to the not-found response.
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

		String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(parameterDomainId);
		ArgumentValidator.validateArgument(groupId, "group");
		ArgumentValidator.validateArgument(domainId, "domain");
		ArgumentValidator.validateLocation(locationId, "location");
		
		// An unsupported type is rejected before any policy query runs. The match is exact and
		// case-sensitive.
		if (!policyTypeSet.contains(policyType)) {
			throw new InvalidArgumentServiceException(rb.getMessage("error.group.policyNotSupport"));
		}
		logger.debug("GroupsController> getQuarantinePolicyIdForType>> domainId: {}, groupId: {}, locationId: {}, policyType: {}", domainId, groupId, locationId, policyType);

		// The true flag selects the quarantine policies of the location. Type validation and the
		// not-found handling match getPolicyIdForType.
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
    
        // The rights check comes before any argument check. A non-sysadmin is refused whatever the
        // arguments are.
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        // Only system administrators may list the computers of a group.
        if (!(adminTxObj.isSysAdmin())) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        
        // An omitted or empty domain falls back to the calling administrator's own domain.
        if(StringUtils.isEmpty(domainId)) {
            domainId = adminTxObj.getDomainId();
        }
     	
        //check all mandatory field.
        ArgumentValidator.validateArgument(domainId, "domainId");
        ArgumentValidator.validateArgument(groupId, "groupId");
        
        PageableValidationUtil pageValidationUtil = new PageableValidationUtil(pageSize, pageIndex, sortOrder);
        // Page size, page index and sort order are checked together. An invalid combination stops
        // the request before any query runs.
        ValidationUtil.validateObjectAndReturnMessageFromResourceBundle(pageValidationUtil);
        
        //The last update time must not be negative.
        if(lastUpdateTime < 0){
            throw new InvalidArgumentException(rb.getMessage("error.groups.invalidLastUpdateTime"));  
        } 
        
        //check for sort by column to be among valid list of column names.
        if (!sortByColNames.contains(sortColumn.toUpperCase())) {
            throw new InvalidArgumentException(rb.getMessage("error.groups.invalidSortColumn", new Object[]{sortColumn, sortByColNames.toString()}));
        }
        
        boolean featureEnabled = false;
        // Each feature is checked before any query, so one unsupported feature rejects the whole
        // request.
        if(features != null && (!features.isEmpty())) {
            for (String fname : features) {
                ArgumentValidator.validatePolicyType(fname, true, "policy type", "error.policy.groupPolicyNotSupported");
            }
            // This is set only when at least one feature was given and all of them passed
            // validation.
            featureEnabled = true;
        }
        
        Sort.Direction sortDir = Sort.Direction.ASC;
        // Any order value starting with DESC, in any case, sorts descending, for example "desc" or
        // "DESCENDING". Every other value sorts ascending.
        if (sortOrder.toUpperCase().startsWith("DESC")) {
            sortDir = Sort.Direction.DESC;
        }
        
        logger.debug("GroupsController> getComputersByGroupId>> domainId: {}, groupId: {}, \n" +
                " lastUpdateTime: {}, sortColumn: {}, pageIndex: {}, pageSize: {}, \n sortDir: {}, os: {}", domainId,
                groupId, lastUpdateTime, sortColumn, pageIndex, pageSize, sortDir, os);
        
        //The query gets the page index as given; the returned page is built with the zero-based index below.
        Pageable pagingOpts = new PageRequest(pageIndex, pageSize, sortDir, new String[]{sortColumn} );
        Page<ComputerTO> response = null;
        // The reduced query is used only when the caller wants neither verbose output nor feature
        // data. Requested features need the full computer data even in non-verbose mode, so they
        // force the full query.
        if(!verbose && !featureEnabled) {
            response = clientManager.getComputersReduced(lastUpdateTime, pagingOpts, os, domainId, groupId);
        } else {
            response = clientManager.getComputers(lastUpdateTime, pagingOpts, os, domainId, groupId);
        }
        
        // These are the entries of the current page only. The result can be empty when pageIndex
        // is past the last page.
        List<ComputerTO> queriesComps = response.getContent();
        // The content holds only the requested page, but the total counts matches across all
        // pages. The response page needs that total.
        long maxCount =  response.getTotalElements();
        List<Computer> returnedComps = new ArrayList<Computer>();
        List<ComputerReduced> returnedCompsReduced = new ArrayList<ComputerReduced>();
        
        DomainSummary domain = null;
        GroupSummary group = null; 
        // Fresh domain and group summaries are built for each computer, so no two entries share
        // these objects.
        for (ComputerTO queriedComp: queriesComps) {
            domain = new DomainSummary();
            domain.setId(queriedComp.getDomainId());
            domain.setName(queriedComp.getDomainName());
            
            group = new GroupSummary();
            group.setDomain(domain);
            group.setId(queriedComp.getGroupId());
            group.setName(queriedComp.getGroupName());
            
            // Verbose wins over features. With verbose true, every computer is mapped to a full
            // Computer and the feature list only affects which query ran. The reduced list stays
            // empty in that case, and the verbose list stays empty otherwise.
            if (verbose) {
                returnedComps.add(DataHandler.getComputer(queriedComp, group));
            } else {
                if(featureEnabled) {
                    returnedCompsReduced.add(DataHandler.getComputerReducedWithOpstate(queriedComp, group, features));
                } else {
                    returnedCompsReduced.add(DataHandler.getComputerReduced(queriedComp, group));
                }
            }
        }
        
        // PageRequest counts pages from zero while the API counts from one, so the page handed
        // back is rebuilt one lower. For example, pageIndex 1 with pageSize 20 becomes page 0
        // here. The total comes from maxCount rather than from the list size, so totalPages covers
        // every match: 45 computers at size 20 gives 3 pages.
        pagingOpts = new PageRequest(pageIndex - 1, pageSize, sortDir, new String[] { sortColumn });
        Page<?> resp = null;
        if(verbose){
            // The raw PageImpl lets either list type be returned behind the wildcard Page type.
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
        // Only system administrators pass. The domain fallback below runs after this check, never
        // before it.
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        //Only sys admin can get the group communication setting.
        if (!(adminTxObj.isSysAdmin())) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }

        // An omitted or empty domain falls back to the calling administrator's own domain.
        if (StringUtils.isEmpty(domainId)) {
            domainId = adminTxObj.getDomainId();
        }

        ArgumentValidator.validateArgument(domainId, "domainId");
        ArgumentValidator.validateArgument(groupId, "groupId");
        logger.debug("GroupsController> getGroupCommunication>> domainId: {}, groupId: {}", domainId, groupId);

        // call policy manager.
        Communication comm = policyManager.getCommunicationSettings(domainId, groupId);
        // The server list stays null when the group has no communication settings. GroupsHelper
        // then receives null for both arguments.
        SemServerList serverList = null;
        if (comm != null) {
            serverList = policyManager.getServerList(comm, domainId);
        }
        return GroupsHelper.populateCommunicationSettings(comm, serverList);
    }
}
