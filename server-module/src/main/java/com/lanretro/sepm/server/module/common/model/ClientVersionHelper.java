package com.lanretro.sepm.server.module.common.model;

import com.lanretro.sepm.core.exception.InvalidArgumentException;

/**
 * Turns a client version as the clients report it, such as "14.3.1169.0100", into its display
 * form: the dot-separated numbers without leading zeros, here "14.3.1169.100".
 */
public final class ClientVersionHelper {

    private ClientVersionHelper() {
    }

    /**
     * A version that is blank, or has a part that is not a number, is rejected.
     */
    public static String getFormattedVersionString(String version) throws InvalidArgumentException {
        if (version == null || !version.trim().matches("\\d+(\\.\\d+)*")) {
            throw new InvalidArgumentException("error.reporting.clientVersion.invalid", version);
        }
        StringBuilder formatted = new StringBuilder();
        for (String part : version.trim().split("\\.")) {
            if (formatted.length() > 0) {
                formatted.append('.');
            }
            formatted.append(Long.parseLong(part));
        }
        return formatted.toString();
    }
}
