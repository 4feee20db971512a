/*
 * Serves read-only REST endpoints under /api/v1/policies. The two summary endpoints resolve the
 * caller's domain and collect PolicySummary entries from PolicyHelper, for one type or for every
 * type in POLICY_SUMMARY_POLICY_TYPES. They then pass the list through updatePolicySummary, which
 * adds group and cloud assignment details and rejects an empty result, and return the whole list
 * as a single page. The raw endpoint lets only a system administrator fetch one policy's XML from
 * that administrator's own domain. Spring injects the PolicyManager, GroupManager and
 * CloudManager, and all requests share them.
 */
package com.lanretro.sepm.server.api.policies;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.policies.model.PolicySummary;
import com.lanretro.sepm.server.api.policies.model.RawPolicy;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.client.SEPLocationsTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.SchemaContainer;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.group.GroupManager;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTypeEnum;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping(PoliciesController.BASE_URL)
@Api(value = "All of the Symantec Endpoint Protection Manager-related general policy operations.", tags = "production")
public class PoliciesController {

    public static final String BASE_URL = "/api/v1/policies";
    private static final Logger logger = LoggerFactory.getLogger(PoliciesController.class.getName());
    /**
     * A single static bundle, obtained at class load, that turns message keys into localized text
     * for the exceptions thrown below.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    @Autowired
    private PolicyManager policyManager;

    @Autowired
    private GroupManager groupManager;

    @Autowired
    private CloudManager cloudManager;

    @RequestMapping(value = ("/summary"), method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "Get the policy summary for specified policy type. Also gets the list of groups to which the policies are assigned.")
    @Auditable
    public Page<PolicySummary> getPolicySummary(
            @ApiParam(required = false, value = "If present, get policies from this domain. Else get policies from logged in domain.") @RequestParam(required = false, value = "domainId") String paramDomainId
    ) throws RootException, InvalidArgumentServiceException {

        logger.debug("PoliciesController> getPolicySummary>> paramDomainId: {}", paramDomainId);
        // The domainId parameter is optional. The validator checks that the caller is
        // authenticated and yields the domain to use, and the next call rejects that result if it
        // fails argument validation.
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(paramDomainId);
        ArgumentValidator.validateArgument(domainId, "domainId");

        List<PolicySummary> policyList = new ArrayList<>();
        // Each type's summaries are appended to one list, so the response holds the types in the
        // order of POLICY_SUMMARY_POLICY_TYPES.
        for (String type : PolicyHelper.POLICY_SUMMARY_POLICY_TYPES) {
            policyList.addAll(PolicyHelper.getPolicySummaryForType(policyManager, type, domainId));
        }

        // A null type marks the all-types request, which is the only case in which
        // updatePolicySummary may append the external communication entry.
        updatePolicySummary(policyList, domainId, null);

        // The whole list forms one page: 12 summaries give page 0 with size 12 and a total of 12.
        // An empty list never gets here, because updatePolicySummary throws first, so the page
        // size is at least 1.
        Pageable pageOptions = new PageRequest(0, policyList.size());
        return new PageImpl(policyList, pageOptions, policyList.size());
    }

    @RequestMapping(value = ("/summary/{policy_type}"), method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "Get the policy summary for specified policy type. Also gets the list of groups to which the policies are assigned.")
    @Auditable
    public Page<PolicySummary> getPolicySummarywithPolicyType(
            @ApiParam(required = true, value = "Get summary for all the policies of this type.") @PathVariable("policy_type") String uriPolicyType,
            @ApiParam(required = false, value = "If present, get policies from this domain. Else get policies from logged in domain.") @RequestParam(required = false, value = "domainId") String paramDomainId
    ) throws RootException, InvalidArgumentServiceException {

        logger.debug("PoliciesController> getPolicySummarywithPolicyType>> paramDomainId: {}, policyType: {}", paramDomainId, uriPolicyType);
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(paramDomainId);
        ArgumentValidator.validateArgument(domainId, "domain Id");

        //Validating policy type
        String policyType = ArgumentValidator.validatePolicyType(uriPolicyType,
                true, "policy type", "error.policy.groupPolicyNotSupported");

        List<PolicySummary> policyList = PolicyHelper.getPolicySummaryForType(policyManager, policyType, domainId);

        // The concrete type goes to the assignment helpers, and because it is non-null, the
        // external communication entry is never added on this path.
        updatePolicySummary(policyList, domainId, policyType);

        Pageable pageOptions = new PageRequest(0, policyList.size());
        return new PageImpl(policyList, pageOptions, policyList.size());
    }

    @RequestMapping(value = "/raw/{policy_type}/{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiResponses(value = {
            @ApiResponse(code = HttpServletResponse.SC_OK, message = "Web service is processed successfully, result is returned"),
            @ApiResponse(code = HttpServletResponse.SC_BAD_REQUEST, message = "Invalid parameters"),
            @ApiResponse(code = HttpServletResponse.SC_UNAUTHORIZED, message = "The current logged in user does not have sufficient rights to execute the web method or user is unauthorized"),
            @ApiResponse(code = HttpServletResponse.SC_NOT_FOUND, message = "The resource reguested was not found"),
            @ApiResponse(code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message = "The web service encountered an error processing the web request")
    })
    @ApiOperation(value = "Get Policy XML for specified policy id. A system administrator account is required for this REST API.")
    @Auditable
    public RawPolicy getPolicy(
            @ApiParam(required = true, value = "The ID of the policy to get.") @PathVariable("id") String id,
            @ApiParam(required = true, value = "The type of the policy to get.") @PathVariable("policy_type") String policyType
    ) throws InvalidArgumentException, InvalidArgumentServiceException, AuthorizationException, ObjectNotFoundException, ConflictException, DAOException, RootException {

        // This check runs before any argument check, so an administrator who is not a system
        // administrator gets an authorization error whatever id or type is sent.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to get policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        if (StringUtils.isEmpty(id)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }

        // Maps the short type name from the URL to the schema policy name; a blank result means
        // the type is unknown. MSL is refused even though it has a mapping.
        String schemaPolicyType = PolicyTypeEnum.getPolicyName(policyType);
        if (org.apache.commons.lang3.StringUtils.isBlank(schemaPolicyType) || PolicyTypeEnum.MSL.getShortName().equals(policyType)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.policy.invalidPolicyType"));
        }

        // The domain comes from the logged-in administrator, not from the request, so the lookup
        // is scoped to that administrator's domain.
        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        SchemaContainer policyObject = policyManager.getRawPolicyById(id, schemaPolicyType, domainId);
        if (policyObject == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }
        // Any failure while turning the schema object into its string form is logged and rethrown
        // as an UnprocessableException, so callers see a policy error instead of the underlying
        // exception.
        try {
            RawPolicy rawPolicy = new RawPolicy();
            rawPolicy.setPolicyXml(policyObject.getString());
            return rawPolicy;
        } catch (Exception ex) {
            logger.error("Failed to conver policy object to xml string.", ex);
            throw new UnprocessableException("error.policy.unexpected");
        }
    }

    /**
     * Enriches the given summaries in place. A null policyType marks the all-types request.
     */
    private void updatePolicySummary(List<PolicySummary> policyList, String domainId, String policyType) throws RootException, InvalidArgumentServiceException {

        // An empty list is treated as not found, so both summary endpoints answer with an error
        // instead of an empty page.
        if (policyList.size() > 0) {
            // The group-to-policy map is fetched once and used both for the location assignment
            // details and for the cloud assignment update below.
            Map<String, String> groupAndPolicyMap = groupManager.getGroupIdPolicyIdsMap(domainId);
            Map<String, SEPLocationsTO> locationsDetails = groupManager.getGroupsPolicyAssignmentDetails(groupAndPolicyMap, domainId);
            PolicyHelper.updatePolicyAssignmentDetails(policyList, locationsDetails, policyType);
            logger.debug("PoliciesController> updatePolicySummary>> Updated policy assignment details.");

            // Added only for the all-types request while cloud enrollment is active. It is
            // appended before the cloud update, so that update also covers this entry.
            if (policyType == null && cloudManager.isEnrolled()) {
                policyList.add(PolicyHelper.getPolicySummaryForExternalComm(domainId));
            }
            PolicyHelper.updateCloudPolicyAssignmentDetails(policyList, groupAndPolicyMap, policyManager, policyType, domainId);
            logger.debug("PoliciesController> updatePolicySummary>> Updated cloud policy assignment details.");
        } else {
            throw new ObjectNotFoundException("error.policy.summary.empty");
        }

    }



}
