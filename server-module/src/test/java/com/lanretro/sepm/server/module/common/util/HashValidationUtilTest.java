/*
 * Checks that the hex-digest validators accept a value of the right length in upper or lower case
 * and refuse a wrong length, a non-hex character, leading whitespace and null.
 */
package com.lanretro.sepm.server.module.common.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HashValidationUtilTest {

    /**
     * 64 hex characters in upper case, the length of a SHA-256 digest.
     */
    private static final String SHA256 = "9F86D081884C7D659A2FEAA0C55AD015A3BF4F1B2B0B822CD15D6C15B0F00A08";

    @Test
    void acceptsHashOfTheRightKind() {
        assertTrue(HashValidationUtil.isValidSHA256(SHA256));
        assertTrue(HashValidationUtil.isValidSHA256(SHA256.toLowerCase()));
        // 32 hex characters for MD5 and 40 for SHA-1.
        assertTrue(HashValidationUtil.isValidMD5("098f6bcd4621d373cade4e832627b4f6"));
        assertTrue(HashValidationUtil.isValidSHA1("a94a8fe5ccb19ba61c4c0873d391e987982fbbd3"));
    }

    @Test
    void refusesWrongLengthNonHexAndNull() {
        // an MD5 value is no SHA-256 value, and the other way round
        assertFalse(HashValidationUtil.isValidSHA256("098f6bcd4621d373cade4e832627b4f6"));
        assertFalse(HashValidationUtil.isValidMD5(SHA256));
        // Right length for SHA-1, but g is not a hex digit.
        assertFalse(HashValidationUtil.isValidSHA1("g94a8fe5ccb19ba61c4c0873d391e987982fbbd3"));
        // A leading space makes the value 65 characters long, so it is refused.
        assertFalse(HashValidationUtil.isValidSHA256(" " + SHA256));
        assertFalse(HashValidationUtil.isValidMD5(null));
    }
}
