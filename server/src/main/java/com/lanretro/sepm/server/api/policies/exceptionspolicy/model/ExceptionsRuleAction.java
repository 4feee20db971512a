/*
 * Lists the actions a rule can take on a match. toString is not overridden here, so
 * fromValueString compares the input against the constant name, ignoring case. "log_only" gives
 * LOG_ONLY, while "LOG-ONLY" or null throws InvalidArgumentException.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

public enum ExceptionsRuleAction {

    IGNORE,
    LOG_ONLY,
    QUARANTINE,
    BLOCK;

    @JsonCreator
    public static ExceptionsRuleAction fromValueString(String value) throws InvalidArgumentException {
        ExceptionsRuleAction result = null;
        for (ExceptionsRuleAction entry : values()) {
            if (entry.toString().equalsIgnoreCase(value)) {
                result = entry;
                break;
            }
        }
        if (result == null) {
            throw new InvalidArgumentException("Invalid file or directory path prefix value! Example \"IGNORE\".");
        }
        return result;
    }
}
