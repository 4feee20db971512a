/*
 * Lists the Windows path prefixes for rules, written to JSON as the constant name in square
 * brackets. fromValueString scans the constants in order and matches the input case-insensitively
 * against that bracketed text.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

public enum ExceptionsFilePathPrefix {

    NONE,
    COMMON_APPDATA,
    COMMON_DESKTOPDIRECTORY,
    COMMON_DOCUMENTS,
    COMMON_PROGRAMS,
    COMMON_STARTUP,
    PROGRAM_FILES,
    PROGRAM_FILES_COMMON,
    SYSTEM,
    SYSTEM_DRIVE,
    USER_PROFILE,
    WINDOWS;

    /**
     * For example, "[program_files_common]" returns PROGRAM_FILES_COMMON. "PROGRAM_FILES" without
     * brackets, or null, matches nothing and raises InvalidArgumentException.
     */
    @JsonCreator
    public static ExceptionsFilePathPrefix fromValueString(String value) throws InvalidArgumentException {
        ExceptionsFilePathPrefix result = null;
        for (ExceptionsFilePathPrefix entry : values()) {
            if (entry.toString().equalsIgnoreCase(value)) {
                result = entry;
                break;
            }
        }
        if (result == null) {
            throw new InvalidArgumentException("Invalid file or directory path prefix value! Example \"[NONE]\".");
        }
        return result;
    }

    @JsonValue
    @Override
    public String toString() {
        return "[" + super.toString() + "]";
    }
}
