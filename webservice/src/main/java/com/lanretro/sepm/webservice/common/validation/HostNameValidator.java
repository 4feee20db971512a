/*
 * Checks a computer host name for basic well-formedness, and throws
 * InvalidArgumentServiceException with a localized message quoting the rejected name when the
 * check fails.
 */
package com.lanretro.sepm.webservice.common.validation;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import org.apache.commons.lang3.StringUtils;

public class HostNameValidator {
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    public static boolean isValidHostName(final String computerHostName) {
        // Passes only a name that is not null, empty or whitespace-only, is not just "@", has at
        // most 256 characters and holds at most one '@'; "pc@domain" passes, "a@b@c" fails.
        return (!StringUtils.isBlank(computerHostName) && !computerHostName.equals("@") && computerHostName.length() <= 256 &&
                (StringUtils.countMatches(computerHostName, "@") <= 1));

    }

    public static void validateHostName(final String computerHostName) throws InvalidArgumentServiceException{
        if (!isValidHostName(computerHostName)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.computerHostName.invalid", new Object[]{computerHostName}));
        }
    }
}
