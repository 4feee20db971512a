/*
 * Handles POST requests that turn a signed cloud licensing policy into a stored licensing setting
 * for the caller's domain. createPolicy checks the current administrator's type and validates the
 * payload signature against the supplied certificate. It then parses the signed payload into a
 * cloud policy, answers a name already used in the domain with a 409, and compares the policy's
 * customer ID with the domain's cloud customer ID. updateLicensingSetting copies the first
 * feature's unexpired entitlements into a new LicensingSetting, using isExpired to drop lapsed
 * ones. PolicyManager then stores the setting under a freshly generated ID, which is returned in
 * the Location header.
 */
package com.lanretro.sepm.server.api.policies.licensing;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.policies.PolicyHelper;
import com.lanretro.sepm.server.api.policies.licensing.model.Entitlement;
import com.lanretro.sepm.server.api.policies.licensing.model.LicensingConfiguration;
import com.lanretro.sepm.server.api.policies.licensing.model.LicensingPolicyPayload;
import com.lanretro.sepm.server.api.policies.model.CloudPolicy;
import com.lanretro.sepm.server.api.policies.model.Feature;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EntitlementList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSetting;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTO;
import com.lanretro.sepm.server.module.policy.PolicyTemplateManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping(LicensingController.BASE_URL)
@Api(value = "SAEP licensing operations.",
        tags = "production")
public class LicensingController {
    /**
     * Base path of every endpoint here; it is also used to build the Location header for both
     * created and conflicting policies.
     */
    public static final String BASE_URL = "/api/v1/policies/licensing";

    /**
     * Status passed to sendError when the requested policy name already exists in the domain.
     */
    private static final int HTTP_409_CONFLIECT = 409;
    private static Logger logger = LoggerFactory
            .getLogger(LicensingController.class.getName());
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Used both to look up an existing policy by name and to store the new licensing setting.
     */
    @Autowired
    private PolicyManager policyMgr;

    @Autowired
    private PolicyTemplateManager policyTemplateMgr;

    /**
     * Supplies the cloud customer ID of the admin's domain, which the signed policy must match.
     */
    @Autowired
    private CloudManager cloudMgr;

    /**
     * Answers 201 with no body on success, putting the new policy's URL in the Location header.
     * Failed checks surface as the declared exceptions, while a duplicate name is answered
     * directly with 409 instead of being thrown.
     */
    @RequestMapping(method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation("Creates a new SAEP licensing setting. A system administrator account is required "
            + "for this REST API.")
    @ResponseStatus(HttpStatus.CREATED)
    @Validated(Validators.ResourcePostGroup.class)
    @Auditable
    public void createPolicy(@RequestBody @Validated(Validators.ResourcePostGroup.class) LicensingPolicyPayload
            licensingPolicyPayload, HttpServletResponse response) throws InvalidArgumentException,
            AuthorizationException, ObjectNotFoundException, ConflictException,
            DAOException, UnprocessableException, ValidationException, IOException, InvalidStateException {
        // check system admin or not, only system admin could create policy
        logger.debug("LicensingController> createPolicy>> Checking sys-admin or not.");
        AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
        // Only admin type 1 may create; any other type ends in AuthorizationException before the
        // payload is touched.
        if (admin == null || admin.getAdminType() != 1) {
            logger.error("LicensingController> createPolicy>> Only system administrator is allowed to create policy. adminName: {}",
                    AdminRightsContextHolder.getCurrentAdmin().getUserName());
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // validate signed_payload and signature
        PolicyHelper.validateSignedPayload(licensingPolicyPayload.getCertificate(), licensingPolicyPayload.getSignedPayload());

        // The signature is checked on the line above, so the payload is parsed into a cloud policy
        // only after it has been validated against the certificate.
        CloudPolicy<LicensingConfiguration> cloudPolicy = PolicyHelper.getCloudLicensingPolicy(licensingPolicyPayload.getSignedPayload());
        String sepmPolicyName = PolicyHelper.getSepmPolicyName(licensingPolicyPayload);
        String domainId = admin.getDomainId();
        // A blank name skips the duplicate check; updateLicensingSetting then names the setting
        // after the LicensingSetting class, so repeated unnamed posts are not caught here.
        if (StringUtils.isNotBlank(sepmPolicyName)) {
            logger.debug("LicensingController> createPolicy>> domainId: {}, policy name:{}", domainId, sepmPolicyName);
            //existence of policy name check
            PolicyTO existPolicy = policyMgr.getPolicy(sepmPolicyName, "LicensingSetting", domainId);
            // On a name clash the existing policy's URL goes into Location and a 409 is sent;
            // returning here stops before the customer check and any write.
            if (existPolicy != null) {
                logger.error("LicensingController> createPolicy>> The policy name is used by other policy. policyName: {}", sepmPolicyName);
                response.setHeader("Location", LicensingController.BASE_URL + "/" + existPolicy.getID());
                response.sendError(HTTP_409_CONFLIECT, existPolicy.getID() + "Already exists");
                return;
            }
        }

        // Rejects a policy whose customer does not match the one the cloud manager holds for this
        // domain.
        PolicyHelper.validateCustomerId(cloudPolicy, cloudMgr.getCustomerId(new GUID(domainId)));

        logger.debug("LicensingController> createPolicy>> Creating new policy, policyName: {}", sepmPolicyName);
        LicensingSetting licensingSetting = new LicensingSetting();
        // The same generated ID is set on the setting and passed to setPolicy; if
        // updateLicensingSetting throws, nothing has been stored yet.
        String policyIdCreated = GUIDGenerator.generateGUIDAsString();
        licensingSetting.setId(policyIdCreated);
        updateLicensingSetting(cloudPolicy, sepmPolicyName, licensingSetting);
        logger.debug("LicensingController> createPolicy>> Setting policy with name: {}, description: {}, enable: {}", licensingSetting.getName(),
                licensingSetting.getOptDescription(), licensingSetting.getOptEnable());

        // set policy in SAEP
        policyMgr.setPolicy(licensingSetting, policyIdCreated, domainId, true);
        // Added only after setPolicy returns, so a failed store leaves no Location header.
        response.addHeader("Location", LicensingController.BASE_URL + "/" + policyIdCreated);
    }

    /**
     * Sets the name, the enabled flag and the entitlement list on the given setting from the cloud
     * policy. Only the first feature is read and later features are ignored. ValidationException
     * is thrown when there are no features, or when the first one has no configuration or no
     * entitlements.
     */
    private void updateLicensingSetting(CloudPolicy<LicensingConfiguration> cloudPolicy, String policyName,
                                        LicensingSetting licensingSetting) throws ValidationException {
        if (StringUtils.isBlank(policyName)) {
            licensingSetting.setName(LicensingSetting.class.getName());
        } else {
            licensingSetting.setName(policyName);
        }
        licensingSetting.setOptEnable(true);

        List<Feature<LicensingConfiguration>> features = cloudPolicy.getFeatures();
        if (null == features || features.size() == 0) {
            throw new ValidationException(rb.getMessage("error.license.emptyFeatureList"));
        }
        LicensingConfiguration configuration = features.get(0).getConfiguration();
        if (null != configuration && null != configuration.getEntitlements() && configuration.getEntitlements().size() != 0) {
            List<Entitlement> modelEntitlements = configuration.getEntitlements();
            logger.debug("LicensingController> updateLicensingSetting>> Adding entitlements license settings. modelEntitlements: {}",
                    modelEntitlements);

            EntitlementList entitlementList = new EntitlementList();
            // put the entitlements from model to license policy
            for (Entitlement entitlement : modelEntitlements) {
                String date = entitlement.getServiceEndDate();
                // Expired entitlements are dropped with an error log rather than failing the
                // request; if every one is expired, an empty list is still set and the policy is
                // still created.
                if (isExpired(date)) {
                    logger.error("LicensingController> updateLicensingSetting>> Feature entitlement expired: {}",
                            entitlement.getFeatureName());
                    continue;
                }
                com.lanretro.sepm.server.module.common.data.configobject.schema.Entitlement sepmEntitlement =
                        new com.lanretro.sepm.server.module.common.data.configobject.schema.Entitlement();
                sepmEntitlement.setOptFeatureName(entitlement.getFeatureName());
                // The state value is copied as given; nothing here checks its contents.
                sepmEntitlement.setOptStateValue(entitlement.getState());
                entitlementList.addEntitlement(sepmEntitlement);
            }
            licensingSetting.setOptEntitlementList(entitlementList);
        } else {
            throw new ValidationException(rb.getMessage("error.license.emptyFeatureList"));
        }
    }

    // check whether the entitlement is expired or not
    private boolean isExpired(String dateString) {
        // A missing or blank end date counts as never expiring, so the entitlement is kept.
        if (StringUtils.isBlank(dateString)) {
            return false;
        }

        Date date = DateTimeUtil.convertToDate(dateString, "yyyy-MM-dd");
        // An end date that does not parse with the yyyy-MM-dd pattern is likewise treated as not
        // expired.
        if (null == date) {
            return false;
        }

        Date currentDate = new Date(DateTimeUtil.getSystemTimeMillis());
        // Expired means the parsed date lies strictly before the current system time taken from
        // DateTimeUtil.
        return date.before(currentDate);
    }
}
