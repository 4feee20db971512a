/*
 * Lists the Mac path prefixes for rules and converts them to and from JSON in bracketed form
 * through the overridden toString. Parsing compares the input case-insensitively against that same
 * form, so "[library]" yields LIBRARY. "LIBRARY" without brackets, or null, throws
 * InvalidArgumentException.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

public enum ExceptionsFilePathMacPrefix {

    NONE,
    HOME,
    APPLICATION,
    LIBRARY;

    @JsonCreator
    public static ExceptionsFilePathMacPrefix fromValueString(String value) throws InvalidArgumentException {
        ExceptionsFilePathMacPrefix result = null;
        for (ExceptionsFilePathMacPrefix entry : values()) {
            if (entry.toString().equalsIgnoreCase(value)) {
                result = entry;
                break;
            }
        }
        if (result == null) {
            throw new InvalidArgumentException("Invalid Mac file or directory path prefix value! Example \"[NONE]\".");
        }
        return result;
    }

    @JsonValue
    @Override
    public String toString() {
        return  "[" + super.toString() + "]";
    }
}
