/*
 * Static checks for web-service arguments: caller authorization, GUID and location ids,
 * boolean-like strings and policy types. Each method either returns normally or throws, and error
 * text is always looked up by message key in one shared resource bundle. The only shared state is
 * that bundle, so the methods may be called in any order.
 */
package com.lanretro.sepm.server.common.validator;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.policy.PolicyTypeEnum;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.authentication.InsufficientAuthenticationException;

public class ArgumentValidator {

    /**
     * Fetched once when the class loads and then used by every method to turn message keys into
     * localized error text.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Throws unless the current administrator is a system administrator, then returns the
     * requested domain id or, when the parameter is null or empty, the administrator's own domain.
     * Example: "" from an admin in domain D returns D; because isEmpty is used, " " is returned
     * unchanged.
     */
    public static String checkAuthenticationAndGetDomainId(String parameterDomainId) {
        // Currently only System Administrator is able to use this service.
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (!adminTxObj.isSysAdmin()) {
            throw new InsufficientAuthenticationException(rb
                    .getMessage("error.webservice.notAuthorized"));
        }
        String domainId = null;
        if (StringUtils.isEmpty(parameterDomainId)) {
            domainId = adminTxObj.getDomainId();
        } else {
            domainId = parameterDomainId;
        }
        return domainId;
    }

    /**
     * Null, empty or whitespace-only values throw with the parameter name in the message; any
     * other value has its format checked by GUIDValidator.validateGUID.
     */
    public static void validateArgument(String guid, String paramName) throws InvalidArgumentServiceException {
        if (StringUtils.isBlank(guid)) {
            throw new InvalidArgumentServiceException(rb
                    .getMessage("error.webservice.emptyParameter", new Object[] { paramName }));
        }
        GUIDValidator.validateGUID(guid);
    }

    public static void validateBooleanArgument(String booleanArgValue, String paramName)
            throws InvalidArgumentServiceException {
        // A blank value passes as "not supplied"; otherwise only true/false, 1/0 and yes/no, in
        // any case, are accepted, so "YES" passes and "y" throws.
        if (!StringUtils.isBlank(booleanArgValue) && !booleanArgValue.equalsIgnoreCase("false")
                && !booleanArgValue.equalsIgnoreCase("true") && !booleanArgValue.equalsIgnoreCase("0")
                && !booleanArgValue.equalsIgnoreCase("1") && !booleanArgValue.equalsIgnoreCase("yes")
                && !booleanArgValue.equalsIgnoreCase("no")) {
            throw new InvalidArgumentServiceException(rb
                    .getMessage("error.webservice.invalidBoolean", new Object[] { paramName }));
        }
    }

    public static void validateLocation(String guid, String paramName) throws InvalidArgumentServiceException {
        if (StringUtils.isBlank(guid)) {
            throw new InvalidArgumentServiceException(rb
                    .getMessage("error.webservice.emptyParameter", new Object[] { paramName }));
        }
        // The literal "default" is accepted in place of a GUID and must match exactly, so
        // "Default" still has to be a valid GUID.
        if (!"default".equals(guid) && !GUIDValidator.isValidGUID(guid)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidLocation",
                    new Object[] { paramName }));
        }
    }

    /**
     * Returns the schema policy name for a short policy type after four checks: not blank, known,
     * not MSL, and in the location-specific or group-specific set chosen by isLocationSpecific.
     * errMsg is the message key used for the last check, with the policy type as its argument.
     */
    public static String validatePolicyType(String policyType, boolean isLocationSpecific,
            String policyTypeParameter, String errMsg)
            throws InvalidArgumentServiceException {
        if (StringUtils.isBlank(policyType)) {
            throw new InvalidArgumentServiceException(rb
                    .getMessage("error.webservice.emptyParameter", new Object[] { policyTypeParameter }));
        } else {
            String schemaPolicyType = PolicyTypeEnum.getPolicyName(policyType);

            // An unknown short name maps to a blank schema name; MSL is rejected here even though
            // it is known.
            if (StringUtils.isBlank(schemaPolicyType)
                    || PolicyTypeEnum.MSL.getShortName().equals(policyType)) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.policy.invalidPolicyType"));
            }

            Set<String> policyTypeSet = null;
            if (isLocationSpecific) {
                policyTypeSet = PolicyTypeEnum.getLocationSpecificPolicyShortNames();
            } else {
                policyTypeSet = PolicyTypeEnum.getGroupSpecificPolicyShortNames();
            }

            if (!policyTypeSet.contains(policyType)) {
                throw new InvalidArgumentServiceException(rb.getMessage(errMsg,
                        new Object[] { policyType }));
            }
            return schemaPolicyType;
        }
    }
}
