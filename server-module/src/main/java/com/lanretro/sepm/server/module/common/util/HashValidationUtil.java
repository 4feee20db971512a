package com.lanretro.sepm.server.module.common.util;

import java.util.regex.Pattern;

/**
 * Checks that a string is a hash value of a given kind: exactly as many hexadecimal digits as the
 * digest has, in either case, with nothing around them. A null value is never valid.
 */
public final class HashValidationUtil {
    private static final Pattern MD5 = Pattern.compile("[0-9a-fA-F]{32}");
    private static final Pattern SHA1 = Pattern.compile("[0-9a-fA-F]{40}");
    private static final Pattern SHA256 = Pattern.compile("[0-9a-fA-F]{64}");

    private HashValidationUtil() {
    }

    public static boolean isValidMD5(String hash) {
        return matches(MD5, hash);
    }

    public static boolean isValidSHA1(String hash) {
        return matches(SHA1, hash);
    }

    public static boolean isValidSHA256(String hash) {
        return matches(SHA256, hash);
    }

    private static boolean matches(Pattern pattern, String hash) {
        return hash != null && pattern.matcher(hash).matches();
    }
}
