package com.lanretro.sepm.server.api.groups;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.domains.model.DomainSummary;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.Group;
import com.lanretro.sepm.server.api.groups.model.GroupPolicySummary;
import com.lanretro.sepm.server.api.groups.model.GroupSettingsConfiguration;
import com.lanretro.sepm.server.api.groups.model.LocationSummary;
import com.lanretro.sepm.server.api.groups.model.SepmLocationDetails;
import com.lanretro.sepm.server.api.policies.PolicyHelper;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.client.ClientGroupTreeNode;
import com.lanretro.sepm.server.module.client.SEPLocationTO;
import com.lanretro.sepm.server.module.client.SEPLocationsTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.group.GroupManager;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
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
 * REST endpoints under /api/v1/groups. The summary endpoints require a system administrator, and
 * the settings helpers resolve the domain from the authenticated administrator.
 */
@Controller
@RequestMapping("/api/v1/groups")
@Api(value = "Symantec Endpoint Protection Manager group-related operations.", tags = {"production"})
public class GroupsController {
    private static Logger logger = LoggerFactory.getLogger(GroupsController.class.getName());
    // A single resource bundle shared by all requests resolves the error message keys used below.
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();


    @Autowired
    private GroupManager groupManager;

    @Autowired
    private PolicyManager policyManager;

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

        // The sysadmin check runs before the domain default is applied, so a non-sysadmin never
        // reaches the location lookup.
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        // If administrator is not sysadmin, throw 401 exception.
        if (!adminTxObj.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        // Without a domain id, use the administrator's own domain.
        if (StringUtils.isEmpty(domainId)) {
            // The request parameter defaults to an empty string, and isEmpty also covers null. A
            // missing or empty domainId therefore falls back to the administrator's domain.
            domainId = adminTxObj.getDomainId();
        }

        // Validation runs after the fallback, so the administrator's own domain id is checked too.
        ArgumentValidator.validateArgument(domainId,"domainId");
        ArgumentValidator.validateArgument(groupId,"groupId");

        logger.debug("GroupsController> getLocationsSummary>> domainId: {}, groupId: {}", domainId, groupId);
        SEPLocationsTO locationsTo = groupManager.getSEPLocationByGroupId(domainId, groupId);

        List<LocationSummary> locations = new ArrayList<LocationSummary>();
        // The summaries keep the order in which the locations are returned.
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

        // Group and domain are validated as plain arguments, while the location id goes through
        // the location-specific check.
        ArgumentValidator.validateArgument(domainId,"domainId");
        ArgumentValidator.validateArgument(groupId,"groupId");
        ArgumentValidator.validateLocation(locationId,"locationId");

        logger.debug("GroupsController> getPoliciesSummary>> domainId: {}, groupId: {}, locationId: {}", new Object[]{domainId, groupId, locationId});
        // The final argument is false here and true in getQuarantineSummary. It is the only
        // difference between the two policy lookups.
        List<PolicyTO> policyList = policyManager.getPoliciesSummary(domainId, groupId, locationId, false);

        List<GroupPolicySummary> policies = new ArrayList<GroupPolicySummary>();
        // Appending "" turns the size into a string for the log placeholder.
        logger.debug("GroupsController> getPoliciesSummary>> policyList-Size: {}", policyList.size() + "" );
        GroupPolicySummary policy;
        for (PolicyTO policyTo : policyList) {
            policy = new GroupPolicySummary();
            policy.setId(policyTo.getID());
            policy.setName(policyTo.getName());
            logger.debug("GroupsController> getPoliciesSummary>> policyId: {}, policyName: {}", policyTo.getID(), policyTo.getName());
            policy.setPolicyType(policyTo.getShortName());
            // The cloud flag separates policies returned by getPoliciesSummary from those added by
            // the cloud-applied lookup below.
            policy.setCloudPolicy(Boolean.FALSE);
            policy.setSharedPolicy(policyTo.isSharedPolicy());
            policy.setInheritedPolicy(policyTo.isInheritedPolicy());
            policy.setlastModifiedTime(policyTo.getLastModifiedTime());
            policies.add(policy);
        }

        List<PolicyTO> cloudPolicyList = new ArrayList<PolicyTO>();
        // The returned list replaces the empty one passed in, so only the return value is read.
        // Cloud entries are appended after the regular ones, so the response always lists regular
        // policies first.
        cloudPolicyList = policyManager.getCloudAppliedPoliciesSummary(cloudPolicyList, groupId,
                domainId, PolicyHelper.POLICY_SUMMARY_POLICY_TYPES);

        logger.debug("GroupsController> getPoliciesSummary>> cloudPolicyList-Size: {}", cloudPolicyList.size() + "" );
        GroupPolicySummary cloudPolicy;
        // Cloud-applied entries carry no last-modified time, so that field stays unset for them.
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
        // Quarantine summaries set neither the inherited flag nor the last-modified time.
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
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != 1) {
            // The check is on admin type rather than isSysAdmin. A failure raises
            // AuthorizationException, not the InsufficientAuthenticationException used by the
            // summary endpoints.
            logger.error("Only system administrator is allowed to get location!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        // The domain is taken only from the current administrator; this endpoint accepts no
        // domainId parameter.
        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        ArgumentValidator.validateArgument(domainId,"domainId");
        ArgumentValidator.validateArgument(groupId,"groupId");
        ArgumentValidator.validateLocation(locationId,"locationId");
        try{
            Location locationObject = groupManager.getLocation(domainId,groupId,locationId);

            SepmLocationDetails rawLocation = new SepmLocationDetails();
            rawLocation.setLocationId(locationId);
            rawLocation.setLocationName(locationObject.getName());
            rawLocation.setLocationRulesXml(locationObject.getString());
            return rawLocation;
        } catch (Exception ex) {
            logger.error("Failed to convert location object to xml string.", ex);
        }
        // Reached only when the try block failed, because a successful read returns from inside
        // it.
        throw new UnprocessableException("error.policy.unexpected");
    }

    // Accepts the literal "default" without any lookup. Any other id must match one of the group's
    // location ids, ignoring case. A DAOException during the lookup leaves the flag false, so it
    // surfaces as the ObjectNotFoundException below, not as a data-access error.
    private void verifyLocationIdExists(String domainId, String groupId, String locationId) throws ObjectNotFoundException {
        boolean isLocationFound = false;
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
        // The first policy whose short name matches wins. Null is returned when none matches.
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
        List<String> policyTypeList = new ArrayList<String>();
        // Output order follows the iteration order of the given set.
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

        // With containName, a location named "Office" with id "42" and prefix "L" yields "Office:
        // L42"; without it, "L42". Output order follows getSepmLocationList.
        for (SEPLocationTO locTxObj : to.getSepmLocationList()) {
            if (containName) {
                locationIdList.add(locTxObj.getSepLocationName() + ": " + prefix + locTxObj.getSepLocationId());
            } else {
                locationIdList.add(prefix + locTxObj.getSepLocationId());
            }
        }

        return locationIdList;
    }

    private List<Group> populateModel(Page<ClientGroupTO> queriesGroups) throws RootException {
        List<Group> returnGroup = new ArrayList<Group>();
        Group group = null;
        // Only the current page's content is converted; other pages are not fetched.
        for (ClientGroupTO queriedGroup : queriesGroups.getContent()) {
            group = populateGroupData(queriedGroup);
            returnGroup.add(group);
        }

        return returnGroup;
    }

    /**
     * Populate group recursively.
     */
    private Group populateGroupRecursively(ClientGroupTreeNode groupTreeRoot) throws RootException {
        Group group = new Group();
        ClientGroupTO source = groupTreeRoot.getUserObject();
        group.setId(source.getId());
        group.setFullPathName(source.getFullPath());
        group.setName(source.getName());
        group.setDescription(source.getDescription());
        group.setCreated(source.getCreatedAt());
        // Surrounding whitespace is stripped from the creator name; the other fields are copied as
        // they are.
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

        // Child groups are attached only when the node has children, so leaf groups leave the list
        // unset. The recursion goes as deep as the group tree.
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

        // The domain always comes from the authenticated administrator; the request supplies none.
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        ArgumentValidator.validateArgument(groupId, "groupId");
        ArgumentValidator.validateArgument(domainId, "domainId");
        // The location id is validated only when it may not be null and is not "default". With
        // locationIdNullable true, a null or blank id is passed on unchecked.
        if (!locationIdNullable && !"default".equals(locationId)) {
            ArgumentValidator.validateArgument(locationId, "locationId");
        }

        logger.debug("GroupsController> getGroupSettings>> domainId: " + domainId + ", groupId:" + groupId + ", locationId:" + locationId);

        return populateGroupSettings(domainId, groupId, locationId, remoteAddress);
    }

    @SuppressWarnings("ConstantConditions")
    private Settings<ExternalCommunicationSettings, Object> getExternalCommunicationSettings(String groupId, String locationId, boolean locationIdNullable)
            throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException {

        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        ArgumentValidator.validateArgument(groupId, "groupId");
        ArgumentValidator.validateArgument(domainId, "domainId");
        // Same rule as in getGroupSettings: "default" and nullable ids skip validation.
        if (!locationIdNullable && !"default".equals(locationId)) {
            ArgumentValidator.validateArgument(locationId, "locationId");
        }

        logger.debug("GroupsController> getExternalCommunicationSettings>> domainId: " + domainId + ", groupId:" + groupId + ", locationId:" + locationId);

        //get external communication from sepm, it should register in DB already.
        ExternalCommunication externalCommunication = policyManager.getExternalCommunicationSettings(domainId, groupId, locationId);
        // A missing external communication object is reported as not found rather than returned as
        // empty settings.
        if (externalCommunication == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }
        //populate settings.
        return populateSettings(externalCommunication);
    }

    private void patchExternalCommunicationSettings(String groupId, String locationId, boolean locationIdNullable, Settings<ExternalCommunicationSettings, Object> settings, String url,
                                                    String method, String remoteHostAddr) throws InvalidArgumentServiceException, ServiceException,
            InsufficientAuthenticationException, ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException, ValidationException {

        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        ArgumentValidator.validateArgument(domainId, "domainId");
        ArgumentValidator.validateArgument(groupId, "groupId");
        // Same rule as in getGroupSettings: "default" and nullable ids skip validation.
        if (!locationIdNullable && !"default".equals(locationId)) {
            ArgumentValidator.validateArgument(locationId, "locationId");
        }
        ExternalCommunicationSettings ecSettings = null;
        boolean auditLogged = false;
        ExternalCommunication externalCommunication = null;
        ecSettings = settings.getConfiguration();

        // Low bandwidth settings are rejected before any lookup, even when private cloud settings
        // are also present.
        if (ecSettings != null && ecSettings.getLowBandwidth() != null) {
            throw new ValidationException("Low Bandwidth settings are not allowed.");
        }
        // Only a private cloud block causes a read, merge and write. A request with no
        // configuration, or one without private cloud settings, changes nothing and writes no
        // audit entry.
        if (ecSettings != null && ecSettings.getPrivateCloud() != null) {
            externalCommunication = policyManager.getExternalCommunicationSettings(domainId, groupId, locationId);
            if (externalCommunication == null) {
                throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
            }
            //merge to sepm object.
            mergeExternalCommunication(ecSettings, externalCommunication);
            //register audit logging in database.
            if (auditLogged == false) {
                // The audit row is written before the update. A failed update therefore still
                // leaves an audit entry for this request.
                policyManager.auditLogToDatabase(remoteHostAddr, "/api/v1/groups/" + url, method);
                auditLogged = true;
            }
            //update external communication settings.
            policyManager.updateExternalCommunicationSettings(domainId, groupId, locationId, externalCommunication);
        }

    }
}
