/*
 * Bean Validation check for String values marked with GuidConstraint, where a null or empty value
 * passes and any other value passes only if GUIDValidator accepts it.
 */
package com.lanretro.sepm.server.module.common.validator;

import com.lanretro.sepm.server.module.common.util.GUIDValidator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Validates Guid input
 *
 */
public class GuidConstraintValidator implements ConstraintValidator<GuidConstraint, String> {

    /**
     * Nothing is read from the annotation, so the validator keeps no state.
     */
    @Override
    public void initialize(GuidConstraint guidConstraint) {
    }

    @Override
    public boolean isValid(String guid, ConstraintValidatorContext context) {
        // Both null and "" count as valid here.
        if (!StringUtils.isEmpty(guid)) {
            return GUIDValidator.isValidGUID(guid);
        }
        return true;
    }
}
