/*
 * Holds the three browser protection settings accepted in an IPS configuration, parsed by Jackson
 * through fromValueString.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

public enum BrowserProtection {
    ALLOW,
    BLOCK,
    LOG
    ;

    @JsonCreator
    public static BrowserProtection fromValueString(String value) throws InvalidArgumentException {
        BrowserProtection result = null;
        for(BrowserProtection entry: BrowserProtection.values()) {
            if(entry.toString().equalsIgnoreCase(value)) {
                result = entry;
                break;
            }
        }
        if(result == null)
            throw new InvalidArgumentException("Invalid browser protection value!");
        return result;
    }
}
