/*
 * The security-risk scan categories that a rule applies to. Each constant carries the text used in
 * JSON, which is read through fromValueString and written through toString. fromNameString offers
 * a second lookup by constant name, and both lookups ignore case and throw on unknown input.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

public enum ExceptionsScanCategory {

    /**
     * The JSON values differ from the names: GESC_MANUAL travels as "ScheduledAndOndemand", so
     * fromValueString("GESC_MANUAL") throws while fromNameString accepts it.
     */
    GESC_AP("AutoProtect"), GESC_MANUAL("ScheduledAndOndemand"), GESC_ALL("AllScans");

    private final String value;

    private ExceptionsScanCategory(String value) {
        this.value = value;
    }

    @JsonCreator
    public static ExceptionsScanCategory fromValueString(String value) throws InvalidArgumentException {
        ExceptionsScanCategory result;
        result = null;
        // This is a linear, case-insensitive scan that breaks on the first match. Null or unknown
        // text finds no entry and reaches the throw.
        for (ExceptionsScanCategory entry : ExceptionsScanCategory.values()) {
            if (entry.value.equalsIgnoreCase(value)) {
                result = entry;
                break;
            }
        }
        if (result == null) {
            throw new InvalidArgumentException("Invalid scan category type value!");
        }
        return result;
    }

    public static ExceptionsScanCategory fromNameString(String name) throws InvalidArgumentException {
        ExceptionsScanCategory result;
        result = null;
        // This compares constant names, so "gesc_all" gives GESC_ALL but "AllScans" is rejected.
        for (ExceptionsScanCategory entry : ExceptionsScanCategory.values()) {
            if (entry.name().equalsIgnoreCase(name)) {
                result = entry;
                break;
            }
        }
        if (result == null) {
            throw new InvalidArgumentException("Invalid scan category type name!");
        }
        return result;
    }

    @Override
    @JsonValue
    public String toString() {
        return this.value;
    }
}
