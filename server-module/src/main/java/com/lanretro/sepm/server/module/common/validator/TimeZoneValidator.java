/*
 * Accepts a string only if it exactly equals one of the IDs returned by
 * TimeZone.getAvailableIDs().
 */
package com.lanretro.sepm.server.module.common.validator;

import java.util.TimeZone;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class TimeZoneValidator implements ConstraintValidator<TimeZoneConstraint, String> {

    @Override
    public void initialize(TimeZoneConstraint timeZoneConstraint) {
    }

    @Override
    public boolean isValid(String text, ConstraintValidatorContext constraintContext) {
        boolean isValid = false;
        String validTimeZones[] = TimeZone.getAvailableIDs();
        for(String str : validTimeZones){
            // Matching is case-sensitive, so "UTC" passes and "utc" fails; null never matches and
            // gives false.
            if(str.equals(text)){
                isValid = true;
                break;
            }
        }
        return isValid;
    }
}
