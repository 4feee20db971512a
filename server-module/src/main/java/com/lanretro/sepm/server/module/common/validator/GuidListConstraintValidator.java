/*
 * Checks each entry of a GUID list with GUIDValidator as a bean-validation constraint. A null or
 * empty list passes, and so do null or empty entries. The first non-empty entry that GUIDValidator
 * rejects makes the whole list invalid.
 */
package com.lanretro.sepm.server.module.common.validator;

import com.lanretro.sepm.server.module.common.util.GUIDValidator;

import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * To validate the GUID list.
 *
 */
public class GuidListConstraintValidator implements ConstraintValidator<GuidListConstraint, List<String>> {

    private static Logger logger = LoggerFactory.getLogger(GuidListConstraintValidator.class.getName());

    @Override
    public void initialize(GuidListConstraint guidConstraint) {
    }

    @Override
    public boolean isValid(List<String> guidList, ConstraintValidatorContext constraintContext) {
        logger.debug("start GuidListConstraintValidator ");

        // The size check lets an empty list skip the loop and reach the final true, the same as
        // null.
        if (guidList != null && guidList.size() > 0) {
            for (String guid : guidList) {
                logger.debug("GuidListConstraintValidator : " + guid);
                // Empty entries are skipped rather than rejected, so ["", "abc"] fails only on
                // "abc".
                if (!(StringUtils.isEmpty(guid)) && !(GUIDValidator.isValidGUID(guid))) {
                    return false;
                }
            }
        }
        logger.debug("finish GuidListConstraintValidator ");
        return true;
    }

}
