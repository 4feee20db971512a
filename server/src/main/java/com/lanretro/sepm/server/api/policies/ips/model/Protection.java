/*
 * Names the two protection kinds a signature rule can belong to, parsed from JSON by
 * fromValueString.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

public enum Protection {
    BROWSER,
    IPS;

    @JsonCreator
    public static Protection fromValueString(String value) throws InvalidArgumentException {
        Protection result = null;
        for(Protection entry: Protection.values()) {
            if(entry.toString().equalsIgnoreCase(value)) {
                result = entry;
                break;
            }
        }
        if(result == null)
            throw new InvalidArgumentException("Invalid protection value!");
        return result;
    }
}
