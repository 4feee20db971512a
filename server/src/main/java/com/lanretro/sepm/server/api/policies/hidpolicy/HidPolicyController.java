/*
 * Serves REST endpoints that create, replace, patch, read and delete HID policies within the
 * current administrator's domain. Each of the five endpoints refuses callers who are not system
 * administrators and domains not enrolled with CloudManager, and PolicyManager does every lookup,
 * store and delete. Writes turn the request model Policy<HidConfiguration, Object> into a schema
 * HidPolicy: convertHidPolicy for a full replace, patchHidPolicy for a partial merge. Each write
 * then runs checkRiskLevelAndLimit before setPolicy. Reads go the other way through
 * convertHidPolicyToModelObject. The model's audit flag is kept in the schema as six action fields
 * all set to HID_LOG_ONLY, and the prevalence band is kept as a name string rather than an enum.
 */
package com.lanretro.sepm.server.api.policies.hidpolicy;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.policies.hidpolicy.model.HidConfiguration;
import com.lanretro.sepm.server.api.policies.hidpolicy.model.RiskPrevalenceBand;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.api.policies.model.Sources;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RepDiscoveredRule;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RepPrevalenceRule;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SourceInfo;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTemplateManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Endpoints for creating, reading, updating, and deleting HID policies
 */
@Controller
@RequestMapping(HidPolicyController.BASE_URL)
@Api(value = "All of the Symantec Endpoint Protection Manager-related HID policy operations.", tags = "production")
public class HidPolicyController {

    /**
     * Used both as the request mapping and as the prefix of the Location header built in
     * createPolicy, so changing it moves both together.
     */
    public static final String BASE_URL = "/api/v1/policies/hid";

    private static Logger logger = LoggerFactory.getLogger(HidPolicyController.class.getName());
    /**
     * Resolves message keys into localized text for most thrown exceptions; some throws below pass
     * the bare key string instead.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Does every policy lookup by name or id, the typed HID fetch, the store and the delete,
     * always scoped by the admin's domain id.
     */
    @Autowired
    private PolicyManager policyMgr;

    /**
     * Only its isEnrolled check is used here, as a gate at the start of each endpoint.
     */
    @Autowired
    private CloudManager cloudManager;

    /**
     * Supplies the default HID policy that createPolicy fills in, so a new policy starts with
     * every nested rule object and default value in place.
     */
    @Autowired
    private PolicyTemplateManager policyTemplateMgr;

    /**
     * Creates a policy in a fixed order: rights check, cloud enrollment check, name uniqueness,
     * default template, fresh id, conversion of the payload, level/limit check, store, then a
     * Location header. The response is 201 with no body; the new id is only reported through that
     * header.
     */
    @RequestMapping(method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation("Creates a new High Intensity Detection policy. A system administrator account is required for this REST API.")
    @ResponseStatus(HttpStatus.CREATED)
    @Validated(Validators.ResourcePostGroup.class)
    @Auditable
    public void createPolicy(@RequestBody @Validated(Validators.ResourcePostGroup.class) @ApiParam(required = true, value = "The High Intensity Detection policy to be created.") Policy<HidConfiguration, Object> hidModelPolicy,
                             HttpServletResponse response) throws InvalidArgumentException, AuthorizationException,  ObjectNotFoundException,
                                                                  ConflictException, DAOException, UnprocessableException, ValidationException {

        // admin type 1 is the system administrator
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to create policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // The domain of the logged-in admin scopes every lookup and the store, so policies of
        // other domains are neither seen nor clashed with.
        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        // A domain that is not enrolled gets Spring Security's unchecked
        // InsufficientAuthenticationException, not one of the checked exceptions this method
        // declares.
        if (!cloudManager.isEnrolled(new GUID(domainId))) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }

        // Any existing HID policy with the same name in this domain rejects the request before any
        // object is built.
        if (policyMgr.getPolicy(hidModelPolicy.getName(), "HidPolicy", domainId) != null) {
            logger.error("The policy name is used by other policy!");
            throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[]{hidModelPolicy.getName()}));
        }

        // The id is made once and reused for the policy object, the store call and the Location
        // header, so all three agree.
        String policyIdCreated = GUIDGenerator.generateGUIDAsString();
        HidPolicy policy;

        HashMap<String, TopLevelObject> childToplevelObjs = new HashMap<>();
        // The template must come first, because convertHidPolicy writes through
        // getOptRepPrevalenceRule and getOptRepDiscoveredRule and needs those nested objects to
        // exist already.
        policy = policyTemplateMgr.getDefaultHidPolicy(childToplevelObjs);
        if (policy == null) {
            throw new UnprocessableException("error.policy.unexpected");
        }
        policy.setId(policyIdCreated);

        // Payload values overwrite the template defaults in place on the same object.
        convertHidPolicy(hidModelPolicy, policy);

        // Runs after conversion so that it judges the values the payload just set, falling back to
        // template defaults for any left null.
        checkRiskLevelAndLimit(policy);

        // The create path passes true here, while the edit and patch paths pass false for an
        // existing id.
        policyMgr.setPolicy(policy, policyIdCreated, domainId, true);

        // add location
        response.addHeader("Location", BASE_URL + "/" + policyIdCreated);
    }

    /**
     * Modifies and updates an existing HID policy.
     * @param hidModelPolicy object containing HID policy payload as Policy<HidConfiguration, Object> object
     * @param id the id of the HID policy
     * @throws InvalidArgumentException
     * @throws AuthorizationException
     * @throws ObjectNotFoundException
     * @throws DAOException
     * @throws ConflictException
     * @throws UnprocessableException
     * @throws ValidationException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.PUT)
    @ResponseBody
    @ApiOperation("Modify existing policy values. A system administrator account is required for this REST API.")
    @Validated(Validators.ResourcePostGroup.class)
    @Auditable
    public ResponseEntity<String> editPolicy(@RequestBody @Validated(Validators.ResourcePostGroup.class) @ApiParam(required = true, value = "The High Intensity Detection policy to be modified.") Policy<HidConfiguration, Object> hidModelPolicy, @ApiParam(required = true, value = "The ID of the HID policy to edit.") @PathVariable("id") String id) throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, DAOException,
                                                                                                                                                                                                                                                                                                                                        ConflictException, UnprocessableException, ValidationException {

        // Same gate as createPolicy: the admin type must equal SYSTEM_ADMIN, checked before
        // anything is read.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to edit policy!");

            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        if (!cloudManager.isEnrolled(new GUID(domainId))) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }

        // Looks the id up as a HidPolicy in this domain only, so an id from another domain or of
        // another policy type is reported as not found.
        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "HidPolicy", domainId);

        if (foundPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }

        // The uniqueness lookup runs only when the name really changes, ignoring case. For
        // example, renaming "Office" to "office" skips the lookup, so the policy never collides
        // with itself.
        if (!hidModelPolicy.getName().equalsIgnoreCase(foundPolicy.getMetadataAttributes().getName())) {
            if (policyMgr.getPolicy(hidModelPolicy.getName(), "HidPolicy", domainId) != null) {
                logger.error("The policy name is used by other policy!");
                throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[]{hidModelPolicy.getName()}));
            }
        }

        // The cast relies on the lookup above having been made with the type "HidPolicy".
        HidPolicy policy = (HidPolicy) foundPolicy;

        // Unlike create, the payload is applied onto the stored object, so anything
        // convertHidPolicy does not write keeps its stored value. convertHidPolicy reads the
        // configuration and its discovered rule without null checks, so a PUT payload must carry
        // both.
        convertHidPolicy(hidModelPolicy, policy);

        checkRiskLevelAndLimit(policy);

        // Overwrites the existing policy under the same id.
        policyMgr.setPolicy(policy, id, domainId, false);

        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Updates an existing policy by patch. Used to partially update an existing HID policy.
     * @param hidModelPolicy object containing HID policy payload as Policy<HidConfiguration, Object> object
     * @param id the id of the HID policy
     * @return an empty response with status OK
     * @throws InvalidArgumentException
     * @throws AuthorizationException
     * @throws DAOException
     * @throws ObjectNotFoundException
     * @throws ConflictException
     * @throws UnprocessableException
     * @throws ValidationException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.PATCH)
    @ResponseBody
    @ApiOperation("Update policies by patch. A system administrator account is required for this REST API.")
    @Auditable
    public ResponseEntity<String> updatePolicy(@RequestBody @Validated(Validators.ResourcePatchGroup.class) @ApiParam(required = true, value = "The High Intensity Detection policy to be modified.") Policy<HidConfiguration, Object> hidModelPolicy, @ApiParam(required = true, value = "The ID of the HID policy to update.") @PathVariable("id") String id) throws InvalidArgumentException, AuthorizationException, DAOException, ObjectNotFoundException,
                                                                                                                                                                                                                                ConflictException, UnprocessableException, ValidationException, RootException {

        // Rights are checked before the payload or id are looked at, so a non-system admin gets
        // the authorization error even with a bad request.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to update policy!");

            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // Guards the patch merge, which reads every field of the payload.
        if (hidModelPolicy == null) {
            throw new InvalidArgumentException("error.webservice.modelPolicyIsCorrupt");
        }

        // Rejects a null or empty path id.
        if (StringUtils.isEmpty(id)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        if (!cloudManager.isEnrolled(new GUID(domainId))) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }

        // Fetches the stored policy and merges only the non-null payload fields into it; see
        // patchHidPolicy.
        HidPolicy hidSchemaPolicy = patchHidPolicy(hidModelPolicy, id, domainId);
        // The check sees merged values, so fields missing from the patch count with their stored
        // values. For example, with stored level 3 and limit 4, a patch carrying only riskLevel 5
        // gives 5 > 4 and is rejected.
        checkRiskLevelAndLimit(hidSchemaPolicy);

        policyMgr.setPolicy(hidSchemaPolicy, id, domainId, false);

        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Reads a HID policy.
     * @param id the id of the HID policy
     * @return the HID policy
     * @throws InvalidArgumentException
     * @throws AuthorizationException
     * @throws ObjectNotFoundException
     * @throws ConflictException
     * @throws DAOException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation("Get Hid Policy payload for specified policy id. A system administrator account is required for this REST API.")
    @Auditable
    public Policy<HidConfiguration, Object> getPolicy(@ApiParam(required = true, value = "The ID of the HID policy to get.")
                                                      @PathVariable("id") String id) throws InvalidArgumentException,  AuthorizationException, ObjectNotFoundException, ConflictException, DAOException, RootException {

        // Unlike the other endpoints, the id is validated before the rights check.
        if (StringUtils.isEmpty(id)) {
            throw new InvalidArgumentException("error.webservice.invalidParameter");
        }

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to get policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        if (!cloudManager.isEnrolled(new GUID(domainId))) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }


        Policy<HidConfiguration, Object> hidReturnValue = null;
        // getHidPolicy is scoped by domain, so a policy of another domain reads as not found.
        TopLevelObject hidPolicy = policyMgr.getHidPolicy(id, domainId);
        if (hidPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        } else {
            // Builds a fresh model object; opt values are used where set and defaults fill the
            // rest.
            hidReturnValue = convertHidPolicyToModelObject(hidPolicy);
        }

        return hidReturnValue;
    }

    /**
     * Deletes an existing HID policy.
     * @param id the id of the HID policy
     * @throws InvalidArgumentException
     * @throws InvalidArgumentServiceException
     * @throws DAOException
     * @throws ObjectNotFoundException
     * @throws AuthorizationException
     * @throws ConflictException
     */
    @RequestMapping(value = "{id}", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @ApiOperation("Deletes an existing HID policy. A system administrator account is required for this REST API.")
    @Auditable
    public void deletePolicy(@ApiParam(required = true, value = "The ID of the HID policy to delete.") @PathVariable("id") String id) throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException, AuthorizationException, ConflictException {
        // Same system-administrator gate as the other endpoints.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to delete policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        if (!cloudManager.isEnrolled(new GUID(domainId))) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }

        // Only an existing HidPolicy in this domain is deleted. An unknown id also ends with 204
        // and changes nothing, so repeating a delete gives the same response.
        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "HidPolicy", domainId);
        if (foundPolicy != null) {
            policyMgr.deletePolicy(id, "HidPolicy", domainId);
        }
    }

    /**
     * Utility method to apply the audit mode of the Hid policy model object to the schema configuration.
     * @param cloudPolicy HID policy as a model object.
     * @param sepmConfig HID policy configuration as schema object.
     */
    static void setAuditModeInSepmPolicy(Policy<HidConfiguration, Object> cloudPolicy,
            com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration sepmConfig) {
        // The marker value that all six action fields share when audit mode is on;
        // convertHidPolicyToModelObject tests the same six fields to read audit back.
        Integer hidLogOnly = com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration.HID_LOG_ONLY;

        // A null audit flag counts as false here. convertHidPolicy always calls this method, so a
        // PUT without audit takes the else branch.
        if (Boolean.TRUE.equals(cloudPolicy.getConfiguration().getAudit())) {
            // Audit on forces every one of the six actions to log only, replacing whatever was
            // configured.
            sepmConfig.setOptViralFirstAction(hidLogOnly);
            sepmConfig.setOptViralSecondAction(hidLogOnly);
            sepmConfig.setOptSecurityRiskFirstAction(hidLogOnly);
            sepmConfig.setOptSecurityRiskSecondAction(hidLogOnly);
            sepmConfig.setOptBashAction(hidLogOnly);
            sepmConfig.setOptBpeAction(hidLogOnly);
            logger.info("HidPolicyController->setAuditModeInSepmPolicy: trying to convert a cloud policy to a sepm policy, audit mode is true");
        } else {
            // Defaults are restored only when all six actions are still log only, meaning audit
            // had been on. If any one differs, for example a custom viral first action, the
            // admin's own actions are left as they are.
            if (hidLogOnly.equals(sepmConfig.getOptViralFirstAction()) && hidLogOnly.equals(sepmConfig.getOptViralSecondAction())
                    && hidLogOnly.equals(sepmConfig.getOptSecurityRiskFirstAction()) && hidLogOnly.equals(sepmConfig.getOptSecurityRiskSecondAction())
                    && hidLogOnly.equals(sepmConfig.getOptBashAction()) && hidLogOnly.equals(sepmConfig.getOptBpeAction())) {
                // if previously it was true, then we should reset all the actions to default ones
                sepmConfig.setOptViralFirstAction(sepmConfig.getDefViralFirstAction());
                // Each opt action takes its matching def value, so turning audit off returns to
                // the defaults, not to any earlier custom actions.
                sepmConfig.setOptViralSecondAction(sepmConfig.getDefViralSecondAction());
                sepmConfig.setOptSecurityRiskFirstAction(sepmConfig.getDefSecurityRiskFirstAction());
                sepmConfig.setOptSecurityRiskSecondAction(sepmConfig.getDefSecurityRiskSecondAction());
                sepmConfig.setOptBashAction(sepmConfig.getDefBashAction());
                sepmConfig.setOptBpeAction(sepmConfig.getDefBpeAction());
                logger.info("HidPolicyController->setAuditModeInSepmPolicy: trying to convert a cloud policy to a sepm policy, audit mode is false and previously it was true to reset all actions to defaults");
            }
            logger.info("HidPolicyController->setAuditModeInSepmPolicy: trying to convert a cloud policy to a sepm policy, audit mode is false");
        }
    }

    /**
     * Utility method to Convert the Hid model object to schema object.
     * @param hidModelPolicy HID policy as a model object.
     * @param hidSchemaPolicy HID policy as a schema object.
     * @return a schema object HID policy
     * @throws ValidationException
     * @throws InvalidArgumentException
     */
    static HidPolicy convertHidPolicy(Policy<HidConfiguration, Object> hidModelPolicy, HidPolicy hidSchemaPolicy) throws ValidationException, InvalidArgumentException {
        // The schema configuration is edited in place; the setOptHidConfiguration call further
        // down stores the same instance back.
        com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration config = hidSchemaPolicy.getOptHidConfiguration();
        // preserve optDiscovered and optPrevalence
        RepPrevalenceRule existingPrevalenceRule = config.getOptRepPrevalenceRule();
        // The two rule objects stay the same instances, so the later writes through
        // getOptRepPrevalenceRule and getOptRepDiscoveredRule change the stored rules directly.
        RepDiscoveredRule existingDiscoveredRule = config.getOptRepDiscoveredRule();
        config.setOptRepDiscoveredRule(existingDiscoveredRule);
        config.setOptRepPrevalenceRule(existingPrevalenceRule);

        //update data from policy object
        config.setOptEnable(hidModelPolicy.getConfiguration().getEnabled());
        // Set actions to log only if audit mode is true
        setAuditModeInSepmPolicy(hidModelPolicy, config);

        hidSchemaPolicy.setOptHidConfiguration(config);
        hidSchemaPolicy.setOptEnable(hidModelPolicy.getEnabled());
        // The risk level is copied as is, null included; checkRiskLevelAndLimit then falls back to
        // the default level when the opt value is null.
        hidSchemaPolicy.getOptHidConfiguration().setOptHidLevel(hidModelPolicy.getConfiguration().getRiskLevel());
        hidSchemaPolicy.setOptDescription(hidModelPolicy.getDesc());
        // Unlike patchHidPolicy, the name is always written, so a PUT can change only the casing
        // of a name.
        hidSchemaPolicy.setName(hidModelPolicy.getName());
        // The prevalence rule is optional in the payload; when absent, the stored rule's enable
        // flag and band are kept.
        if (hidModelPolicy.getConfiguration().getRepPrevalenceRule() != null) {
            hidSchemaPolicy.getOptHidConfiguration().getOptRepPrevalenceRule()
                    .setOptEnable(hidModelPolicy.getConfiguration().getRepPrevalenceRule().getEnabled());

            RiskPrevalenceBand band = hidModelPolicy.getConfiguration().getRepPrevalenceRule().getRepPrevalenceBand();
            // A rule sent with no band is stored as FEWER5, the helper's fallback.
            String bandString = getRiskPrevalenceNameStringFromBand(band);

            RepPrevalenceRule prevalenceRule = hidSchemaPolicy.getOptHidConfiguration().getOptRepPrevalenceRule();
            prevalenceRule.setOptRepPrevalenceBandValue(bandString);
        }
        // The discovered rule has no null guard, so its enable flag and day count are always
        // overwritten from the payload.
        hidSchemaPolicy.getOptHidConfiguration().getOptRepDiscoveredRule()
                .setOptEnable(hidModelPolicy.getConfiguration().getRepDiscoveredRule().getEnabled());
        hidSchemaPolicy.getOptHidConfiguration().getOptRepDiscoveredRule()
                .setOptRepDiscoveredDays(hidModelPolicy.getConfiguration().getRepDiscoveredRule().getDiscoveredDays());
        // The risk limit is copied as is, null included, like the level.
        hidSchemaPolicy.getOptHidConfiguration().setOptSuspiciousRiskIdLimit(hidModelPolicy.getConfiguration().getRiskLimit());
        hidSchemaPolicy.getOptHidConfiguration().setOptTrustIntranet(hidModelPolicy.getConfiguration().getTrustIntranet());

        // Sources in the payload replace those already on the schema policy, as in
        // patchHidPolicy.
        List<Sources> sources = hidModelPolicy.getSources();
        // A null sources list keeps the stored sources, while an empty list clears them all.
        if (sources != null) {
            for (SourceInfo existing : hidSchemaPolicy.getSourceInfo()) {
                hidSchemaPolicy.removeSourceInfo(existing);
            }
            for (Sources source : sources) {
                SourceInfo serverSource = new SourceInfo();
                serverSource.setOptId(source.getId());
                serverSource.setOptName(source.getName());
            // The version is stored as text, for example 3 becomes "3";
            // convertHidPolicyToModelObject parses it back with Integer.parseInt.
            serverSource.setOptVersion(source.getVersion()+"");
                serverSource.setOptexclusiveEdit(source.isExclusiveEdit());
                
                hidSchemaPolicy.addSourceInfo(serverSource);
            }
        }
        return hidSchemaPolicy;
    }

    /**
     * Utility method to Convert the Hid policy schema object to model object.
     * @param tlo HID policy as a top level schema object.
     * @return a model object HID policy
     * @throws InvalidArgumentException
     */
    static Policy<HidConfiguration, Object> convertHidPolicyToModelObject(TopLevelObject tlo) throws InvalidArgumentException {

        // Callers pass objects fetched as HID policies, which this cast requires.
        HidPolicy hidSchemaPolicy = (HidPolicy) tlo;
        Policy<HidConfiguration, Object> policyModel = new Policy<>();
        // Each value falls back from its opt field to its def field when the opt value is null, so
        // the response never shows a null for a value with a default.
        policyModel.setEnabled(hidSchemaPolicy.getOptEnable() == null ? hidSchemaPolicy.getDefEnable() : hidSchemaPolicy.getOptEnable());
        policyModel.setDesc(hidSchemaPolicy.getOptDescription());
        policyModel.setName(hidSchemaPolicy.getName());
        HidConfiguration configuration = new HidConfiguration();
        configuration.setTrustIntranet(hidSchemaPolicy.getOptHidConfiguration().getOptTrustIntranet() != null ? hidSchemaPolicy.getOptHidConfiguration().getOptTrustIntranet() : hidSchemaPolicy.getOptHidConfiguration().getDefTrustIntranet());
        configuration.setRiskLimit(hidSchemaPolicy.getOptHidConfiguration().getOptSuspiciousRiskIdLimit() != null ? hidSchemaPolicy.getOptHidConfiguration().getOptSuspiciousRiskIdLimit() : hidSchemaPolicy.getOptHidConfiguration().getDefSuspiciousRiskIdLimit());
        configuration.setRiskLevel(hidSchemaPolicy.getOptHidConfiguration().getOptHidLevel() != null ? hidSchemaPolicy.getOptHidConfiguration().getOptHidLevel() : hidSchemaPolicy.getOptHidConfiguration().getDefHidLevel());

        configuration.setEnabled(hidSchemaPolicy.getOptHidConfiguration().getOptEnable() != null ? hidSchemaPolicy.getOptHidConfiguration().getOptEnable() : hidSchemaPolicy.getOptHidConfiguration().getDefEnable());
        // Audit reads as true only when all six opt actions equal HID_LOG_ONLY, the same test
        // setAuditModeInSepmPolicy uses before restoring defaults.
        if (com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration.HID_LOG_ONLY.equals(hidSchemaPolicy.getOptHidConfiguration().getOptViralFirstAction())
                && com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration.HID_LOG_ONLY.equals(hidSchemaPolicy.getOptHidConfiguration().getOptViralSecondAction())
                && com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration.HID_LOG_ONLY.equals(hidSchemaPolicy.getOptHidConfiguration().getOptSecurityRiskFirstAction())
                && com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration.HID_LOG_ONLY.equals(hidSchemaPolicy.getOptHidConfiguration().getOptSecurityRiskSecondAction())
                && com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration.HID_LOG_ONLY.equals(hidSchemaPolicy.getOptHidConfiguration().getOptBashAction())
                && com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration.HID_LOG_ONLY.equals(hidSchemaPolicy.getOptHidConfiguration().getOptBpeAction())) {
            configuration.setAudit(true);
            logger.info("HidPolicyController->convertHidPolicyToModelObject: trying to convert a sepm policy to a cloud policy, audit mode is true");
        } else {
            configuration.setAudit(false);
            logger.info("HidPolicyController->convertHidPolicyToModelObject: trying to convert a sepm policy to a cloud policy, audit mode is false");
        }
        com.lanretro.sepm.server.api.policies.hidpolicy.model.RepDiscoveredRule rule = new com.lanretro.sepm.server.api.policies.hidpolicy.model.RepDiscoveredRule();
        // The day count and enable flag each fall back to their def values, as above.
        rule.setDiscoveredDays(hidSchemaPolicy.getOptHidConfiguration().getOptRepDiscoveredRule().getOptRepDiscoveredDays() != null ? hidSchemaPolicy.getOptHidConfiguration().getOptRepDiscoveredRule().getOptRepDiscoveredDays() : hidSchemaPolicy.getOptHidConfiguration().getOptRepDiscoveredRule().getDefRepDiscoveredDays());
        rule.setEnabled(hidSchemaPolicy.getOptHidConfiguration().getOptRepDiscoveredRule().getOptEnable() != null ? hidSchemaPolicy.getOptHidConfiguration().getOptRepDiscoveredRule().getOptEnable() : hidSchemaPolicy.getOptHidConfiguration().getOptRepDiscoveredRule().getDefEnable());
        configuration.setRepDiscoveredRule(rule);
        com.lanretro.sepm.server.api.policies.hidpolicy.model.RepPrevalenceRule prevalenceRule = new com.lanretro.sepm.server.api.policies.hidpolicy.model.RepPrevalenceRule();
        prevalenceRule.setEnabled(hidSchemaPolicy.getOptHidConfiguration().getOptRepPrevalenceRule().getOptEnable() != null ? hidSchemaPolicy.getOptHidConfiguration().getOptRepPrevalenceRule().getOptEnable() : hidSchemaPolicy.getOptHidConfiguration().getOptRepPrevalenceRule().getDefEnable());
        // The nested call may throw ValidationException, which is rethrown as
        // InvalidArgumentException with the invalid-band message key.
        try {
            prevalenceRule = setModelRepPrevalenceBand(prevalenceRule, hidSchemaPolicy.getOptHidConfiguration().getOptRepPrevalenceRule());
        } catch (ValidationException ve) {
            throw new InvalidArgumentException("error.policy.riskprevalenceband.invalid");
        }
        configuration.setRepPrevalenceRule(prevalenceRule);
        policyModel.setConfiguration(configuration);
        // An empty source vector leaves the model's sources unset rather than an empty list.
        Vector<SourceInfo> sources = hidSchemaPolicy.getSourceInfo();
        if (sources.size() > 0) {
            ArrayList<Sources> modelSources = new ArrayList<>();

            for (SourceInfo source : sources) {
                Sources modelSource = new Sources();
                modelSource.setId(source.getOptId());
                modelSource.setName(source.getOptName());

                // A missing stored version leaves the model version unset. Text that is not a
                // number makes Integer.parseInt throw NumberFormatException.
                if(source.getOptVersion() != null) {
                    modelSource.setVersion(Integer.parseInt(source.getOptVersion()));
                }
                if (source.getOptexclusiveEdit() != null) {
                    modelSource.setExclusiveEdit(source.getOptexclusiveEdit());
                }
                modelSources.add(modelSource);
            }
            policyModel.setSources(modelSources);
        }
        // The metadata timestamp is reported as the last modified time when metadata is present.
        MetadataAttributes metadataAttributes = hidSchemaPolicy.getMetadataAttributes();
        if (metadataAttributes != null) {
            policyModel.setLastModifiedTime(metadataAttributes.getTimestamp());
        }
        return policyModel;
    }

    /**
     * Utility method to apply a patch from the Hid model object to the stored schema object.
     * @param hidModelPolicy HID policy payload in the patch as a model object.
     * @param id the id of the HID policy
     * @param domainId the id of the domain of the admin
     * @return a schema object HID policy for update
     * @throws InvalidArgumentException
     * @throws DAOException
     * @throws ObjectNotFoundException
     * @throws ConflictException
     * @throws AuthorizationException
     * @throws ValidationException
     * @throws RootException
     */
    HidPolicy patchHidPolicy(Policy<HidConfiguration, Object> hidModelPolicy, String id, String domainId) throws InvalidArgumentException, DAOException,
            ObjectNotFoundException, ConflictException, AuthorizationException, ValidationException, RootException {
        // Fetches the current stored policy, which is then changed in place and returned for the
        // caller to store.
        HidPolicy hidSchemaPolicy = policyMgr.getHidPolicy(id, domainId);
        if (hidSchemaPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        } else {

            //update data from policy object
            if (hidModelPolicy.getEnabled() != null) {
                // Every field follows PATCH rules: null in the payload means keep the stored
                // value.
                hidSchemaPolicy.setOptEnable(hidModelPolicy.getEnabled());
            }

            if (hidModelPolicy.getDesc() != null) {
                hidSchemaPolicy.setOptDescription(hidModelPolicy.getDesc());
            }

            if (hidModelPolicy.getName() != null) {
                // A name equal to the stored one ignoring case changes nothing. For example,
                // stored "Office" and patch "office" leaves the name "Office", unlike editPolicy,
                // which writes it.
                if (!hidModelPolicy.getName().equalsIgnoreCase(hidSchemaPolicy.getName())) {
                    // A real rename must not clash with another HID policy name in the domain.
                    if (policyMgr.getPolicy(hidModelPolicy.getName(), "HidPolicy", domainId) != null) {
                        throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[]{hidModelPolicy.getName()}));
                    }
                    hidSchemaPolicy.setName(hidModelPolicy.getName());
                }
            }

            // A null configuration skips every configuration field, audit included.
            HidConfiguration hconfig = hidModelPolicy.getConfiguration();
            if (hconfig != null) {
                if (hconfig.getRiskLevel() != null) {
                    hidSchemaPolicy.getOptHidConfiguration().setOptHidLevel(hconfig.getRiskLevel());
                }
                if (hconfig.getEnabled() != null) {
                    hidSchemaPolicy.getOptHidConfiguration().setOptEnable(hconfig.getEnabled());
                }
                if (hconfig.getRiskLimit() != null) {
                    hidSchemaPolicy.getOptHidConfiguration().setOptSuspiciousRiskIdLimit(hconfig.getRiskLimit());
                }
                if (hconfig.getTrustIntranet() != null) {
                    hidSchemaPolicy.getOptHidConfiguration().setOptTrustIntranet(hconfig.getTrustIntranet());
                }

                if (hconfig.getRepPrevalenceRule() != null) {
                    if (hconfig.getRepPrevalenceRule().getEnabled() != null) {
                        hidSchemaPolicy.getOptHidConfiguration().getOptRepPrevalenceRule()
                                .setOptEnable(hconfig.getRepPrevalenceRule().getEnabled());
                    }
                    if (hconfig.getRepPrevalenceRule().getRepPrevalenceBand() != null) {
                        // A band given in the patch is stored as its name string.
                        hidSchemaPolicy.getOptHidConfiguration().getOptRepPrevalenceRule()
                                .setOptRepPrevalenceBandValue(getRiskPrevalenceNameStringFromBand(hconfig.getRepPrevalenceRule().getRepPrevalenceBand()));
                    }
                }
                if (hconfig.getRepDiscoveredRule() != null) {
                    if (hconfig.getRepDiscoveredRule().getEnabled() != null) {
                        hidSchemaPolicy.getOptHidConfiguration().getOptRepDiscoveredRule()
                                .setOptEnable(hconfig.getRepDiscoveredRule().getEnabled());
                    }
                    if (hconfig.getRepDiscoveredRule().getDiscoveredDays() != null) {
                        hidSchemaPolicy.getOptHidConfiguration().getOptRepDiscoveredRule()
                                .setOptRepDiscoveredDays(hconfig.getRepDiscoveredRule().getDiscoveredDays());

                    }
                }
                // Actions change only when audit is present in the patch. An explicit false resets
                // them to defaults only if all six were log only.
                if (hconfig.getAudit() != null) {
                    setAuditModeInSepmPolicy(hidModelPolicy, hidSchemaPolicy.getOptHidConfiguration());
                }
            }

            // Same source rules as convertHidPolicy: null keeps the stored list, while a given
            // list, even an empty one, replaces it entirely.
            List<Sources> sources = hidModelPolicy.getSources();
            if (sources != null) {
                // remove all sources
                for (SourceInfo source : hidSchemaPolicy.getSourceInfo()) {
                    // Stored sources are removed before the new ones are added, so sources are
                    // replaced, not merged.
                    hidSchemaPolicy.removeSourceInfo(source);
                }

                for (Sources source : sources) {
                    SourceInfo serverSource = new SourceInfo();
                    serverSource.setOptId(source.getId());
                    serverSource.setOptName(source.getName());
                    // The version is stored as decimal text, matching the Integer.parseInt on the
                    // read path.
                    serverSource.setOptVersion(source.getVersion()+"");
                    serverSource.setOptexclusiveEdit(source.isExclusiveEdit());

                    hidSchemaPolicy.addSourceInfo(serverSource);
                }
            }
        }

        return hidSchemaPolicy;
    }


    /**
     * Sets the rep prevalence band of the model rule from the schema rule.
     *
     * @param modelRule rep prevalence rule as model object.
     * @param schemaRule rep prevalence rule as schema object.
     * @return the rep prevalence rule
     * @throws InvalidArgumentException
     * @throws ValidationException
     */
    private static com.lanretro.sepm.server.api.policies.hidpolicy.model.RepPrevalenceRule setModelRepPrevalenceBand(
            com.lanretro.sepm.server.api.policies.hidpolicy.model.RepPrevalenceRule modelRule, RepPrevalenceRule schemaRule)
            throws InvalidArgumentException, ValidationException {
        // The schema stores the band as a name string, which is converted back to the model enum
        // here.
        String prevalenceRuleValueStr = schemaRule.getOptRepPrevalenceBandValue();

        // a missing or unknown value leaves the model band unchanged
        if (prevalenceRuleValueStr != null) {
            // Matching ignores case; a string that matches no band returns null, and the model
            // rule is then left as it was.
            com.lanretro.sepm.server.api.policies.hidpolicy.model.RiskPrevalenceBand band
                    = getRiskPrevalenceBandFromNameString(prevalenceRuleValueStr);
            if (band != null) {
                modelRule.setRepPrevalenceBand(band);
            }
        }
        return modelRule;
    }

    /**
     * Utlity method to get the risk prevalence band from string
     * @param name the band name, compared ignoring case
     * @return the matching band, or null if none matches
     */
    private static com.lanretro.sepm.server.api.policies.hidpolicy.model.RiskPrevalenceBand getRiskPrevalenceBandFromNameString(String name) {
        // Stays null unless some band's name() matches.
        com.lanretro.sepm.server.api.policies.hidpolicy.model.RiskPrevalenceBand result = null;

        // Linear scan over the enum constants, stopping at the first match; for example "fewer5"
        // matches FEWER5.
        for (RiskPrevalenceBand entry : com.lanretro.sepm.server.api.policies.hidpolicy.model.RiskPrevalenceBand.values()) {
            if (name.equalsIgnoreCase(entry.name())) {
                result = entry;
                break;
            }
        }

        return result;
    }

    /**
     * Utility method to get the prevalence band string from band enum.
     * @param band the band, may be null
     * @return the band string, FEWER5 if band is null
     */
    private static String getRiskPrevalenceNameStringFromBand(RiskPrevalenceBand band) {
        // FEWER5 is the fallback used when no band is given, as convertHidPolicy relies on for a
        // rule sent without a band.
        String bandString = RiskPrevalenceBand.FEWER5.toString();//required or default;
        if (band != null) {
            bandString = band.toString();
        }
        return bandString;
    }

    /**
     * check hidLevel can not exceed hidLimit.
     * @param hidSchemaPolicy
     * @throws InvalidArgumentException
     */
    private static void checkRiskLevelAndLimit(HidPolicy hidSchemaPolicy) throws InvalidArgumentException {
        // A policy without a HID configuration is not checked at all.
        if (hidSchemaPolicy.getOptHidConfiguration() != null) {
            com.lanretro.sepm.server.module.common.data.configobject.schema.HidConfiguration config = hidSchemaPolicy.getOptHidConfiguration();

            // Opt values win and def values fill in, the same fallback the read path uses, so the
            // check sees the values a reader would see.
            Integer hidLevel = config.getOptHidLevel() != null ? config.getOptHidLevel() : config.getDefHidLevel();
            Integer hidLimit = config.getOptSuspiciousRiskIdLimit() != null ? config.getOptSuspiciousRiskIdLimit() : config.getDefSuspiciousRiskIdLimit();

            // Equal values pass; for example level 4 with limit 4 is accepted, while level 5 with
            // limit 4 throws.
            if (hidLevel > hidLimit) {
                throw new InvalidArgumentException("error.policy.HidRiskLevelExceedsRiskLimit");
            }
        }

    }
}
