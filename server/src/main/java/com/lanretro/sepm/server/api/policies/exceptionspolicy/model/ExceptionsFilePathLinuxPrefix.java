/*
 * Lists the Linux path prefixes a rule may start from and maps them to and from JSON as bracketed
 * names. toString and fromValueString share one form, so "[usr]" reads back as USR, while a bare
 * "USR" or null is rejected with InvalidArgumentException.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

public enum ExceptionsFilePathLinuxPrefix {

    NONE,
    HOME,
    ROOT,
    BIN,
    ETC,
    USR,
    OPT;

    @JsonCreator
    public static ExceptionsFilePathLinuxPrefix fromValueString(String value) throws InvalidArgumentException {
        ExceptionsFilePathLinuxPrefix result = null;
        for (ExceptionsFilePathLinuxPrefix entry : values()) {
            if (entry.toString().equalsIgnoreCase(value)) {
                result = entry;
                break;
            }
        }
        if (result == null) {
            throw new InvalidArgumentException("Invalid Linux file or directory path prefix value! Example \"[NONE]\".");
        }
        return result;
    }

    @JsonValue
    @Override
    public String toString() {
        return  "[" + super.toString() + "]";
    }
}
