/*
 * Checks that a computer GUID is exactly 32 ASCII letters or digits, offering a boolean test and a
 * throwing variant that reports the bad value through a localized message.
 */
package com.lanretro.sepm.server.module.common.util;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class GUIDValidator {

    public static final String PATTERN_VALID_CHARACTERS_COMPUTERGUID = "^[a-zA-Z0-9]*$";
    private static final Pattern pattern = Pattern.compile(PATTERN_VALID_CHARACTERS_COMPUTERGUID);

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    public static boolean isValidGUID(final String guid) {

        if (StringUtils.isBlank(guid)) {
            return false;
        }

        // The anchored pattern also accepts the empty string, so the length check is what rejects
        // short input; for example, 32 hex digits pass, while a string with dashes fails.
        if (guid.length() == 32 && pattern.matcher(guid).find()) {
            return true;
        } else {
            return false;
        }
    }

    // Utility method for GUID validation.
    public static void validateGUID(final String guid) throws InvalidArgumentServiceException {
        if (!isValidGUID(guid)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.invalidGuid", guid));
        }
    }
}
