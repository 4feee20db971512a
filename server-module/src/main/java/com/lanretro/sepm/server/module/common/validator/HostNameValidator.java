package com.lanretro.sepm.server.module.common.validator;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class HostNameValidator {
    /**
     * Any of these characters makes a server name invalid. The "\\" in the literal is a single
     * backslash character.
     */
    public static final String INVALID_CHARACTERS_IN_COMPUTER_NAME = "`~!@#$^&()[]{}\\+=|:;\"'/<>,%*?";
    public static final int COMPUTER_NAME_MAX_LENGTH = 255;

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    private static final Pattern whiteSpacePattern = Pattern.compile("\\s");

    /**
     * Validates if host name submitted by SEM is valid.
     * Conditions:
     * 1) Check if the host name is blank or longer than 256 characters, IS INVALID.
     * 2) Check if the host name contains @... more than one is invalid.
     * 3) check if host name = "@", IS INVALID.
     * 4) else the host name is valid.
     *
     * @return true or false.
     */
    public static boolean isValidHostName(String computerHostName) {
        // Rejects blank input, a lone "@", more than 256 characters, or two or more "@". A single
        // "@" elsewhere, as in "a@b", passes. This 256 limit is separate from
        // COMPUTER_NAME_MAX_LENGTH.
        if (StringUtils.isBlank(computerHostName) || computerHostName.equals("@")
                || computerHostName.length() > 256
                || StringUtils.countMatches(computerHostName, "@") > 1) {
            return false;
        }
        return true;
    }

    /**
     * Validate the host name.
     *
     * @param computerHostName
     * @throws InvalidArgumentServiceException
     */
    public static void validateHostName(String computerHostName) throws InvalidArgumentServiceException {

        if (!HostNameValidator.isValidHostName(computerHostName)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.computerHostName.invalid",
                    new Object[]{computerHostName}));
        }
    }

    /**
     * Validates to see whether the server name entered is
     * of valid length and does not contain invalid characters.
     * If any of the conditions is not satisfied then the parameter is flagged as invalid.
     * 1. Check if the parameter is blank
     * 2. The length of the parameter should be <= the limit of computer names
     * 3. The parameter should not contain whitespace or any of the invalid characters.
     *
     * @param serverName : The parameter to be validated.
     */
    public static void validateServerName(String serverName) throws InvalidArgumentServiceException {
        // The raw input, not a field name, fills the empty-parameter message.
        String errorColumnName = serverName;

        if (StringUtils.isBlank(serverName)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.webservice.emptyParameter",
                    new Object[]{errorColumnName}));
        }

        // The whitespace and character checks use the trimmed value, but the length check uses the
        // untrimmed input. So 250 characters plus 10 trailing spaces fails at 260.
        String givenServerName = serverName.trim();

        // Whitespace anywhere inside the trimmed name fails, e.g. "my server".
        if (serverName.length() > COMPUTER_NAME_MAX_LENGTH || whiteSpacePattern.matcher(givenServerName).find()
                || containsAnyCharacters(givenServerName, INVALID_CHARACTERS_IN_COMPUTER_NAME)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.cloud.epmp.serverName.invalid",
                    new Object[]{serverName}));
        }
    }

    /**
     * Determines if stringValue contains any of the characters in the string searchChars
     *<p/>
     * <pre>
     * containsAnyCharacters(null, *) = false
     * containsAnyCharacters(*, null) = false
     * containsAnyCharacters("", *) = false
     * containsAnyCharacters(*, "") = false
     * containsAnyCharacters("hello", "abc") = false
     * containsAnyCharacters("hello", "xyz") = false
     * containsAnyCharacters("hello", "oxy") = true
     * </pre>
     *
     * @param stringValue
     *            The string to check, may be null
     * @param searchChars
     *            The string containing characters to search for, may be null
     * @return true if any of the chars are found
     */
    private static boolean containsAnyCharacters(String stringValue, String searchChars) {
        if (stringValue == null || stringValue.length() == 0 || searchChars == null || searchChars.length() == 0) {
            return false;
        }

        // Stops at the first character of stringValue found in searchChars. The cost is length
        // times searchChars length, which is small for names.
        for (int i = 0; i < stringValue.length(); i++) {
            char ch = stringValue.charAt(i);
            for (int j = 0; j < searchChars.length(); j++) {
                if (searchChars.charAt(j) == ch) {
                    return true;
                }
            }
        }
        return false;
    }
}
