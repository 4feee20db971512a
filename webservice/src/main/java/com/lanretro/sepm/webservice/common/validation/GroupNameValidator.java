/*
 * Checks group names for forbidden characters with one precompiled regex, and turns a failed check
 * into an InvalidArgumentServiceException whose localized message names the group path.
 * isValidGroupName is the test alone, and validateGroupName wraps it for callers that want an
 * exception.
 */
package com.lanretro.sepm.webservice.common.validation;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupNameValidator {
    /**
     * Matches any string containing at least one of * < > | : & ? / or a backslash; the four
     * source backslashes become one escaped backslash in the character class.
     */
    public static final String PATTERN_INVALID_CHARACTERS_GROUPNAME = ".*[*<>|:&?/\\\\].*";

    private static final Pattern pattern = Pattern.compile(PATTERN_INVALID_CHARACTERS_GROUPNAME);

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    public static boolean isValidGroupName(final String groupName) {
        // A null groupName makes matcher throw NullPointerException; for "Sales/East", find hits
        // '/' and false is returned.
        Matcher matcher = pattern.matcher(groupName);
        if (matcher.find()) {
            return false;
        }
        return true;
    }

    public static void validateGroupName(final String groupName, final String groupPath) throws InvalidArgumentServiceException {
        if (!isValidGroupName(groupName)) {
            // The message argument is groupPath, not the rejected groupName.
            String errorMessage = rb.getMessage("error.webservice.client.invalidGroupName", new Object[]{groupPath});
            throw new InvalidArgumentServiceException(errorMessage);
        }
    }
}
