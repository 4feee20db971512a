/*
 * The scan types that an exception can apply to. Jackson reads each constant by its value string
 * through fromValueString and writes it with toString, while fromNameString looks a constant up by
 * name. Both lookups ignore case and throw InvalidArgumentException when nothing matches.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

public enum ExceptionsScanType {

    /**
     * GEPT_RISK and GEPT_SECURITY_RISK share "SecurityRisk". Because the lookup scans values() in
     * declaration order and stops at the first match, "securityrisk" yields GEPT_RISK, and a
     * GEPT_SECURITY_RISK written to JSON reads back as GEPT_RISK.
     */
    GEPT_RISK("SecurityRisk"), GEPT_SECURITY_RISK("SecurityRisk"), GEPT_HPP("SONAR"), GEPT_ADC("ApplicationControl"), ALL("All");

    private final String value;

    private ExceptionsScanType(String value) {
        this.value = value;
    }

    @JsonCreator
    public static ExceptionsScanType fromValueString(String value) throws InvalidArgumentException {
        ExceptionsScanType result;
        result = null;
        // Null or unknown text matches no entry, since equalsIgnoreCase returns false for null, so
        // the lookup falls through to the throw.
        for (ExceptionsScanType entry : ExceptionsScanType.values()) {
            if (entry.value.equalsIgnoreCase(value)) {
                result = entry;
                break;
            }
        }
        if (result == null) {
            throw new InvalidArgumentException("Invalid scan type value!");
        }
        return result;
    }

    public static ExceptionsScanType fromNameString(String name) throws InvalidArgumentException {
        ExceptionsScanType result;
        result = null;
        // Constant names are unique, so this is the only lookup that can return
        // GEPT_SECURITY_RISK, for example from "gept_security_risk".
        for (ExceptionsScanType entry : ExceptionsScanType.values()) {
            if (entry.name().equalsIgnoreCase(name)) {
                result = entry;
                break;
            }
        }
        if (result == null) {
            throw new InvalidArgumentException("Invalid scan type name!");
        }
        return result;
    }

    @Override
    @JsonValue
    public String toString() {
        return this.value;
    }
}
